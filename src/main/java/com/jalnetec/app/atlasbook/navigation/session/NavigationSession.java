package com.jalnetec.app.atlasbook.navigation.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.core.message.NavigationReplyType;
import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.DownloadDialogActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.AnnouncementListener;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavAudio;
import com.jalnetec.nb.navigation.NavController;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.RouteHandler;
import com.jalnetec.nb.navigation.RouteListener;
import com.jalnetec.nb.navigation.RouteOptions;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.pal.gps.GPSPosition;

import java.lang.ref.WeakReference;

/**
 * One navigation from its start to its stop: the ends and options of the route, the trips the SDK
 * planned for them and the guidance along the current trip. NavigationSessionManager keeps the
 * sessions; a navigation screen is bound to one by the id it was started with.
 * <p>
 * Routes are requested here, through the SDK's route request entry (RouteHandler with
 * RouteParameters, answered by onRoute). Once guidance starts, the session tracks GPS and each fix
 * comes in through updateGpsLocation, the guidance entry: the SDK's NavController moves the trip to
 * the fix, and the session's status follows (6 navigating, 12 arrived; a trip that stays off its
 * route is planned again from the fix).
 */
public abstract class NavigationSession implements NavExitHandler, RouteListener, AnnouncementListener {
	protected final Context context;
	protected final NavigationActions navigationState;
	protected final NavTripSession tripSession;
	private WeakReference boundActivity;
	private RouteHandler routeHandler;
	private RouteListener routeCallback;
	private RouteOptions routeOptions;
	private NavController navController;
	private boolean guidanceShown;
	private ToneGenerator toneGenerator;

	NavigationSession(Context context, int sessionId) {
		// The application context is kept, so no screen is held by the session.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.tripSession = new NavTripSession();
		this.navigationState = new NavigationActions(sessionId, tripSession);
	}

	/**
	 * Hands the session with the id to the screen. With no such session (-999, or one already
	 * removed) the screen keeps what it has.
	 */
	public static void bind(BaseNavActivity activity, int sessionId) {
		NavigationSession session = NavigationSessionManager.getInstance().getSessionById(sessionId);
		if (session != null) {
			activity.setNavSession(session.navigationState);
			activity.setNavTripSession(session.tripSession);
			activity.setNavExitHandler(session);
			session.boundActivity = new WeakReference(activity);
		}
	}

	public NavigationActions getNavigationState() {
		return navigationState;
	}

	public NavigationActions getRouteTracker() {
		return navigationState;
	}

	public NavTripSession getTripSession() {
		return tripSession;
	}

	/**
	 * Opens the download dialog screen for this session with the action it is to run.
	 */
	protected void launch(String action) {
		Intent intent = new Intent(context, DownloadDialogActivity.class);
		intent.setAction(action);
		resume(intent);
	}

	/**
	 * Starts the screen of the intent for this session.
	 */
	public void resume(Intent intent) {
		intent.putExtra("nav_session_id", navigationState.getSessionId());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Ends the session: the route request and guidance stop, and the bound screen closes. With
	 * EXIT_NAV or EXIT_APP the screen also leaves navigation as handleExit does.
	 */
	public void stop(Context caller, ConfirmStopAction action) {
		end();
		Activity activity = getBoundActivity();
		if (activity != null && !activity.isFinishing()) {
			if (action == ConfirmStopAction.NOT_EXIT) {
				activity.finish();
			} else {
				handleExit(activity, action);
			}
		}
	}

	/**
	 * EXIT_NAV goes home, EXIT_APP leaves the app; the screen closes either way.
	 */
	public void handleExit(Activity activity, ConfirmStopAction action) {
		end();
		if (action == ConfirmStopAction.EXIT_APP) {
			AppNavigator.exitApp(activity);
		} else if (action == ConfirmStopAction.EXIT_NAV) {
			AppNavigator.goHome(activity);
		}
		activity.finish();
	}

	private void end() {
		AppContext.getInstance(context).getNavigationFlags().setNavTracking(false);
		if (routeHandler != null && routeHandler.isRequestInProgress()) {
			routeHandler.cancelRequest();
		}
		if (navController != null) {
			AppContext.getInstance(context).getLocationManager().cancel(this);
		}
		routeCallback = null;
		navController = null;
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
		navigationState.setEnded(true);
		navigationState.setStatus(-1);
		navigationState.setCallState(CallState.NONE);
	}

	final Activity getBoundActivity() {
		return boundActivity != null ? (Activity) boundActivity.get() : null;
	}

	/**
	 * A place standing for the device's position, filled in when the route is requested.
	 */
	static Place myGpsPlace() {
		Location location = new Location();
		location.setMyGPS();
		return new Place("", location);
	}

	/**
	 * The route options of the saved route option with the id; null plans a fastest car route.
	 */
	protected RouteOptions buildRouteOptions(int routeOptionId) {
		NavPreference pref = AppContext.getInstance(context).getRouteOptionManager().getRouteOption(routeOptionId);
		if (pref == null) {
			return null;
		}
		return new RouteOptions(pref.getPronunStyle(), pref.getRouteType(), pref.getVehicleType(), pref.getAvoidFeatures(),
				pref.getCameraType(), pref.getNavShow());
	}

	/**
	 * Asks the SDK for the route between the session's ends, with the session's route option and
	 * the detour, if any. An end standing for the device's position takes the last known fix.
	 * The callback hears the request's outcome after the session has taken it in.
	 */
	public void requestRoute(DetourParameters detour, RouteListener callback) {
		if (routeOptions == null) {
			routeOptions = buildRouteOptions(navigationState.getRouteOption());
		}
		requestRoute(routeOptions, detour, callback);
	}

	/**
	 * Plans the route again with the session's route option of the moment (the options built at
	 * the first request go) and its detour, if any; fromHere plans it from the device's position.
	 */
	public void reroute(boolean fromHere, RouteListener callback) {
		routeOptions = buildRouteOptions(navigationState.getRouteOption());
		if (fromHere) {
			navigationState.setOrigin(myGpsPlace());
		}
		requestRoute(routeOptions, navigationState.getDetourParameters(), callback);
	}

	void requestRoute(RouteOptions options, DetourParameters detour, RouteListener callback) {
		navigationState.setDetour(detour != null);
		navigationState.setDetourParameters(detour);
		routeCallback = callback;
		navigationState.setEnded(false);
		navigationState.setActive(true);
		navigationState.setCallState(CallState.REQUESTING_ROUTE);
		navigationState.setTripError((short) 3000);
		routeHandler = RouteHandler.getHandler(this, AppContext.getInstance(context).getNbContext());
		routeHandler.startRequest(new RouteParameters(fillMyGps(navigationState.getOrigin()), fillMyGps(navigationState.getDestination()), options, detour));
	}

	/**
	 * An end standing for the device's position goes to the route request as a copy at the last
	 * known fix; the session's own place stays unresolved, so it is no recent place.
	 */
	private Place fillMyGps(Place place) {
		if (place == null || place.getLocation() == null || place.getLocation().getType() != Location.TYPE_MY_GPS) {
			return place;
		}
		android.location.Location fix = AppContext.getInstance(context).getLocationManager().getLastLocation();
		Place filled = new Place();
		filled.copy(place);
		if (fix != null) {
			filled.getLocation().setLatLon(fix.getLatitude(), fix.getLongitude());
		}
		return filled;
	}

	/**
	 * The planned trips become the session's; the first is the current trip and the route stands
	 * planned (status 1), or, after a recalculation, navigated again (status 6).
	 */
	public void onRoute(ITrip[] trips, RouteHandler handler) {
		navigationState.setTrips(trips);
		navigationState.setCallState(CallState.NONE);
		if (navigationState.isRecalculating()) {
			navigationState.setRecalculating(false);
			navigationState.setRerouting(true);
			navigationState.setStatus(6);
			Activity activity = getBoundActivity();
			if (activity instanceof NavigationMainActivity && !activity.isFinishing()) {
				((NavigationMainActivity) activity).handleRecalc(new NavigationReply(NavigationReplyType.NAVI_REPLY_TYPE_RECALC));
			}
		} else {
			navigationState.setStatus(1);
		}
		if (routeCallback != null) {
			routeCallback.onRoute(trips, handler);
		}
	}

	public void onRequestStart(NBHandler handler) {
		if (routeCallback != null) {
			routeCallback.onRequestStart(handler);
		}
	}

	public void onRequestProgress(int percentage, NBHandler handler) {
		if (routeCallback != null) {
			routeCallback.onRequestProgress(percentage, handler);
		}
	}

	public void onRequestComplete(NBHandler handler) {
		if (routeCallback != null) {
			routeCallback.onRequestComplete(handler);
		}
	}

	/**
	 * The error code is kept as the trip error, which the screens turn into their message.
	 */
	public void onRequestError(NBException exception, NBHandler handler) {
		navigationState.setTripError((short) exception.getErrorCode());
		navigationState.setCallState(CallState.NONE);
		navigationState.setRecalculating(false);
		if (routeCallback != null) {
			routeCallback.onRequestError(exception, handler);
		}
	}

	public void onRequestCancelled(NBHandler handler) {
		navigationState.setCallState(CallState.NONE);
		if (routeCallback != null) {
			routeCallback.onRequestCancelled(handler);
		}
	}

	public void onRequestTimedOut(NBHandler handler) {
		navigationState.setCallState(CallState.NONE);
		navigationState.setRecalculating(false);
		if (routeCallback != null) {
			routeCallback.onRequestTimedOut(handler);
		}
	}

	/**
	 * Turn-by-turn guidance along the current trip starts: GPS is tracked for it, and the status is
	 * 2 until a fix lies on the route.
	 */
	public void startGuidance() {
		navController = new NavController(this);
		guidanceShown = false;
		navigationState.setGuiding(true);
		navigationState.setTripStarted(true);
		navigationState.setStatus(2);
		AppContext.getInstance(context).getNavigationFlags().setNavTracking(true);
		AppContext.getInstance(context).getLocationManager().startNavigationTracking(this,
				new GuidanceLocationListener(this), false, true);
	}

	/**
	 * The guidance entry. The fix moves the current trip; the session then stands navigating (6),
	 * arrived (12, once) or, after three fixes off the route, plans the route again from the fix.
	 * A guidance screen of this session is told: the first fix on the route starts its navigator,
	 * later fixes update it, arrival and recalculation change its status.
	 */
	public void updateGpsLocation(GPSPosition fix) {
		ITrip trip = navigationState.getCurrentTrip();
		if (navController == null || trip == null || fix == null) {
			return;
		}
		navController.updateGpsLocation(trip, fix);
		NavigationState state = trip.getNavigationState();
		navigationState.setOffRoute(!state.isOnRoute());
		Activity activity = getBoundActivity();
		NavigationMainActivity screen = activity instanceof NavigationMainActivity && !activity.isFinishing()
				? (NavigationMainActivity) activity : null;
		if (state.getStatus() == 3) {
			if (!navigationState.isArrived()) {
				navigationState.setStatus(12);
				if (screen != null) {
					screen.handleStatus(8);
				}
			}
		} else if (state.isRecalcRoute()) {
			if (!navigationState.isRecalculating()) {
				recalculate(fix);
				if (screen != null) {
					screen.handleStatus(3);
				}
			}
		} else if (state.isOnRoute()) {
			if (!guidanceShown) {
				navigationState.setStatus(6);
			}
			if (screen != null) {
				// the first fix on the route starts the navigator, with the fix as its data; later
				// fixes update it as the engine's UPDATE_NAV replies do
				if (guidanceShown) {
					screen.updateNavigation(new NavigationReply(NavigationReplyType.NAVI_REPLY_TYPE_UPDATE_NAV), true);
				} else {
					screen.handleNavigationData(new NavigationReply(toLocation(fix), NavigationReplyType.NAVI_REPLY_TYPE_UPDATE_NAV));
				}
				guidanceShown = true;
			}
		}
	}

	private static GpsLocation toLocation(GPSPosition fix) {
		android.location.Location location = new android.location.Location("gps");
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		location.setSpeed(fix.getSpeed());
		location.setTime(fix.getTime());
		return new GpsLocation(location, true);
	}

	/**
	 * Plans the route again, from the fix to the destination.
	 */
	private void recalculate(GPSPosition fix) {
		Location here = new Location();
		here.setLatLon(fix.getLatitude(), fix.getLongitude());
		navigationState.setOrigin(new Place("", here));
		navigationState.setRecalculating(true);
		navigationState.setStatus(7);
		requestRoute(routeOptions, null, routeCallback);
	}

	/**
	 * The session has no voice files to play the announcement's clips with (the SDK hands none for
	 * its routes); the announcement counts as played at once, so guidance does not wait for it.
	 */
	public void play(NavAudio audio) {
		audio.onAudioPlayed();
	}

	/**
	 * A tone is a short beep, unless the session is muted.
	 */
	public void playTone(byte soundId) {
		if (!navigationState.isMuted()) {
			if (toneGenerator == null) {
				toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
			}
			toneGenerator.startTone(
					soundId == 0 ? ToneGenerator.TONE_PROP_BEEP : ToneGenerator.TONE_PROP_BEEP2, 200);
		}
	}
}
