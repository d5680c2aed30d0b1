/*
 * Runs the turn-by-turn navigation screen. It sends numbered commands through AppContext with
 * workerCallback as the reply target, and that callback passes each reply back through the public
 * handle and update methods, which change tripState's navigation status and drive the screens of
 * NavigationStateController. Most branches test the navigation status that updateNavStatus stores;
 * 12, set on arrival, stops GPS tracking from restarting and stops the status from being
 * overwritten with 6. The three controllers built in createControllers receive every Activity
 * lifecycle callback, in array order. Dialogs are Activity-managed: onCreateDialog builds each
 * once, onPrepareDialog refreshes it on every show, and removeDialog forces a rebuild.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.BrightnessSetter;
import com.jalnetec.app.atlasbook.core.Lifecycle;
import com.jalnetec.app.atlasbook.core.location.provider.GpsFileProvider;
import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.navigation.dialog.AbstractNavController;
import com.jalnetec.app.atlasbook.navigation.dialog.LifecycleListener;
import com.jalnetec.app.atlasbook.navigation.dialog.NavScreenManager;
import com.jalnetec.app.atlasbook.navigation.dialog.NavigationDialogs;
import com.jalnetec.app.atlasbook.navigation.dialog.NavigationStateController;
import com.jalnetec.app.atlasbook.navigation.dialog.ScreenWakeController;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;
import com.jalnetec.app.atlasbook.navigation.session.NavTripSession;
import com.jalnetec.app.atlasbook.navigation.session.NavigationActions;
import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.atlasbook.navigation.state.DisplayModes;
import com.jalnetec.app.atlasbook.navigation.state.NavigationMode;
import com.jalnetec.app.atlasbook.navigation.model.SelectorMode;
import com.jalnetec.app.atlasbook.navigation.util.NavActivityLauncher;
import com.jalnetec.app.atlasbook.navigation.util.NavScreenHelper;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.preference.InternalFileManager;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.atlasbook.startup.AppRateHelper;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.widget.TopDialog;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.FileDumper;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.bluetooth.BluetoothManager;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.DetourAvoid;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.MapFrameData;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.ui.nav.android.core.NavUi;
import com.jalnetec.util.Spatial;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;

public class NavigationMainActivity extends AbsNavActivity {

	/**
	 * Ids of the test-mode menu items added in buildOptionsMenu. They start at 1000000, above the
	 * small item ids that the onOptionsItemSelected switch also handles, so the two ranges cannot
	 * collide.
	 */
	private static final int MENU_DUMP_MEMORY = 1000000;

	private static final int MENU_GPS_SWITCH = 1000001;

	private static final int MENU_DUMP_FILES = 1000002;

	private static final int MENU_DUMP_ROUTE = 1000003;

	private static final int MENU_DUMP_SPLINE = 1000004;

	private static final int MENU_INTERNAL_FILES = 1000005;

	private static final int MENU_CAMERA_SETTING = 1000006;

	private static final int MENU_DISABLE_UNCERTAIN_GPS = 1000007;

	/**
	 * Written by onNavStatusChanged: -1 when the session status becomes 1 or 2, and -3 when it
	 * becomes 4.
	 */
	int statusFlag;
	/**
	 * At most one pending CurrentFixRequestTask. scheduleTimeout replaces it and cancelTimeout
	 * cancels it and sets it to null.
	 */
	private Timer timer;

	NavigationStateController stateController;

	private ScreenWakeController wakeController;

	/**
	 * stateController, navController and wakeController, in that order; each lifecycle callback of
	 * the activity is forwarded to them in this order.
	 */
	private LifecycleListener[] lifecycleListeners;

	/**
	 * Recalculation reason and detail of the last reply that carried them; onNavigationStopped
	 * clears both to null.
	 */
	private String preRecalcImage;
	private String preRecalcName;
	/**
	 * Set when startGpsTracking shows navigation; onNavigationStopped reports it with arrivalTime
	 * as the trip statistics.
	 */
	private long navStartTime;
	/**
	 * 0 means no arrival was recorded; onNavigationStopped then uses the stop time and resets the
	 * field to 0 for the next trip.
	 */
	private long arrivalTime;

	private AppRateHelper appRateHelper;

	/**
	 * Set when the navigation screen was opened for a request from another app.
	 */
	private static boolean fromApp2App = false;

	public NavigationMainActivity() {
	}

	public static boolean isFromApp2App() {
		return fromApp2App;
	}

	Handler uiHandler = new Handler();

	/**
	 * Attached to dialog 3927453 in onPrepareDialog when it is not null; handleGpsError sets it
	 * for a timeout and startRetryRecalc sets it for a GPS alert.
	 */
	DialogInterface.OnDismissListener dismissListener;
	/**
	 * -1 means nothing is pending; handleNavigationReply, resetIfIdle and onNavigationStopped put
	 * it back to -1.
	 */
	private byte pendingStatus = -1;
	/**
	 * Traffic items of the active trip, built lazily by getTripList and dropped by clearTripCache.
	 */
	private ArrayList cachedTrips;
	/**
	 * Set when the user accepted a recalculation. The next recalc or route-selector reply clears
	 * it and sends command 7010 once to restart GPS tracking.
	 */
	private boolean confirmedRecalc = false;
	/**
	 * Receives the replies to the commands this activity sends. onDestroy sets it to null.
	 */
	public NavigationWorkerCallback workerCallback = new NavigationWorkerCallback(this);
	/**
	 * The maneuver the guidance screens last showed; the worker callback tells the screens when
	 * the trip's current maneuver differs from it.
	 */
	int currentManeuver = -1;
	/**
	 * Set when the user cancelled the running request; its error is then only recorded.
	 */
	private boolean userCancelled = false;

	/**
	 * oldNav is passed through to stateController.onNavigationUpdate. In arrival mode the reply is
	 * dropped and the status goes to 1. Otherwise guidance updates only when the status is neither
	 * 1 nor 2, the screen is not 8, and either the screen is not 111 or a detour comparison is in
	 * progress; every other case falls back to the initial navigation screen. Example: status 5 on
	 * screen 111 in SELECT_ROUTE mode with no detour shown gives showInitialNavScreen.
	 */
	private void handleNavigationReply(NavigationReply reply, boolean oldNav) {
		Logger.info("handleNavigationReply", "Navstatus===" + tripState.getNavStatus());
		Logger.info("handleNavigationReply", "Currentshowing===" + stateController.getCurrentScreenType());
		// Any reply ends whatever was pending.
		pendingStatus = -1;
		if (isArrivalMode()) {
			TripUtils.ignore("STATIC RESULT");
			updateNavStatus(1);
			LocWizardDropDownBtn.setNavigationStatus((byte) 1);
		} else if (tripState.getNavStatus() != 1 && tripState.getNavStatus() != 2 && stateController.getCurrentScreenType() != 8
				&& (stateController.getCurrentScreenType() != 111 || viewState.getRouteMode() == SelectorMode.DETOUR_COMPARE
						|| viewState.getRouteMode() == SelectorMode.DETOUR_COMPARE_LIST || stateController.isDetourShowing())) {
			if (getActiveTrip() != null) {
				LocationInfoLauncher.sendData(TripUtils.getCurrentFixWithHeading(this, getActiveTrip()));
			}
			stateController.onNavigationUpdate(oldNav, reply);
			// The status is read before updateNavStatus(6) overwrites it, so that the check for 4
			// below still sees the status at the time the reply arrived.
			int navStatus = tripState.getNavStatus();
			// Status 12 is the value handleArrived sets; writing 6 over it would undo the arrival.
			if (tripState.getNavStatus() != 12) {
				updateNavStatus(6);
			} else {
				Logger.info("TRIP STATUS", "Skip refreshing status since it's arrived.");
			}
			if (navStatus == 4) {
				if (appRateHelper == null) {
					appRateHelper = new AppRateHelper(this);
				}
				appRateHelper.countEvent("AppRateStartNavCount");
			}
			LocWizardDropDownBtn.setNavigationStatus((byte) 2);
			// A guidance reply proves the fix is back, so the GPS error flag that handleGpsError
			// sets is cleared.
			tripState.setGpsError(false);
		} else {
			showInitialNavScreen();
		}
	}

	/**
	 * Handle when gps error occurs.
	 * 
	 * @param baseEx
	 *            Base exception
	 * @param newAPIFlag
	 *            not used
	 * @return Return true if handled
	 */
	private boolean handleGpsError(NBException baseEx, int newAPIFlag) {
		// A null exception gives -1, which matches none of the codes below and falls into the else
		// branch. Only code 1001 counts as a timeout.
		int errorCode = baseEx != null ? baseEx.getErrorCode() : -1;
		boolean isTimeOut = errorCode == 1001;
		// First branch: a non-timeout error once the status is at least 3. Else branch: a null
		// exception, a status below 3, or a timeout, each of which ends the wait state and shows
		// the error dialog 3927453. Example: code 1002 at status 6 takes the first branch, and
		// code 1001 at any status takes the else branch.
		if (baseEx != null && tripState.getNavStatus() >= 3 && !isTimeOut) {
			if (errorCode == 1001 || errorCode == 1005 || errorCode == 1005 || errorCode == 15 || errorCode == 1002) {
				Logger.info(this, "gps exception " + errorCode);
				tripState.setGpsError(true);
				// When the current fix was being requested, an off-route trip or a visible detour
				// returns false without calling onGpsLost. An on-route trip shows dialog 104,
				// whose message onPrepareDialog derives from timeout 3001.
				if (tripState.getCallState() == CallState.REQUESTING_CURRENT_FIX && getActiveTrip() != null) {
					if (!getActiveTrip().getNavigationState().isOnRoute() || stateController.isDetourShowing()) {
						return false;
					}
					Logger.info(this, "handleGpsError RE_TIMED_OUT" + errorCode);
					timeout = 3001;
					showDialog(104);
					tripState.setCallState(CallState.GPS_ERROR_POPUP);
				}
				stateController.onGpsLost();
				return true;
			}
		} else {
			if (tripState.getNavStatus() < 3) {
				Logger.info(this, "GPS Error, but nav didn't started.");
			}
			if (isTimeOut) {
				// For a timeout, dialog 3927453 gets a dismiss listener from navController when
				// onPrepareDialog runs.
				dismissListener = navController.createDismissListener(this);
			}
			workerCallback.onStateFinished(3927451);
			showDialog(3927453);
			return true;
		}
		// Reached only for a non-timeout error code outside the list while the status is at least
		// 3.
		return false;
	}

	/**
	 * Writes the IEEE 754 bits in little-endian order, low byte first. Example: 1.0f has bits
	 * 0x3F800000 and gives {0x00, 0x00, 0x80, 0x3F}.
	 */
	private static byte[] floatToBytes(float f) {
		byte[] bInt = new byte[4];
		int iInt = Float.floatToIntBits(f);
		bInt[0] = (byte) (iInt & 0xFF);
		bInt[1] = (byte) ((iInt & 0xFF00) >>> 8);
		bInt[2] = (byte) ((iInt & 0xFF0000) >>> 16);
		bInt[3] = (byte) ((iInt & 0xFF000000) >>> 24);
		return bInt;
	}

	private void sendStartRequest() {
		NavigationRequest request = new NavigationRequest();
		// Sends command 7003 with request kind 9. onCreate calls this when a trip is already
		// running or pending.
		request.setKind((short) 9);
		AppContext.from(this).sendCommand(7003, new Object[] { request }, workerCallback);
	}

	/**
	 * Uses the trip's current fix, or the provider's last location when the trip has none. Nothing
	 * is sent when both are null or when there is no trip or navigation state.
	 */
	private void sendPositionRequest() {
		if (getActiveTrip() != null && getActiveTrip().getNavigationState() != null) {
			GPSPosition pos = getActiveTrip().getNavigationState().getCurrentFix();
			if (pos == null) {
				if (AppContext.getInstance().getLocationProvider().getLastLocation() == null) {
					return;
				}
				pos = new GPSPositionData();
				pos.setLatitude(AppContext.getInstance().getLocationProvider().getLastLocation().getLatitude());
				pos.setLongitude(AppContext.getInstance().getLocationProvider().getLastLocation().getLongitude());
			}
			// Kind 6 is the same kind that showRecalcConfirm and menu item 19 pass to
			// requestPosition.
			NavigationRequest request = new NavigationRequest(pos.getLatitude(), pos.getLongitude(), 6);
			AppContext.from(this).sendCommand(7031, new Object[] { request }, workerCallback);
		}
	}

	/**
	 * Command 7010 starts GPS tracking unless the trip has arrived (status 12). Status 1 moves to
	 * 2. Navigation is shown in every case, and the start time for the trip statistics is stamped.
	 */
	final void startGpsTracking() {
		if (tripState.getNavStatus() != 12) {
			Logger.info(this, "GPSTracing: command START_TRACKING_GPS in showNavigationWithGPSCheck");
			AppContext.from(this).sendCommand(7010, null, workerCallback);
			if (tripState.getNavStatus() == 1) {
				updateNavStatus(2);
			}
		}
		stateController.showNavigation();
		navStartTime = System.currentTimeMillis();
	}

	/**
	 * Cancelling and purging the old Timer first leaves only one CurrentFixRequestTask pending.
	 * The task fires once after 60 * 1000 = 60000 ms on the Timer's own background thread, not on
	 * the UI thread.
	 */
	final void scheduleTimeout() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = new Timer();
		timer.schedule(new CurrentFixRequestTask(this), 60 * 1000);
	}

	/**
	 * Only when no trip is running or pending are the status (to -1), the pending status and the
	 * trip cleared; an active trip keeps its state.
	 */
	final void resetIfIdle() {
		if (!tripState.isTripRunning() && !tripState.isTripPending()) {
			updateNavStatus(-1);
			pendingStatus = -1;
			setTripActive(false);
		}
	}

	/**
	 * Starts the retry recalculate procedure.
	 */
	final void startRetryRecalc() {
		// With retries left, an existing GPS error and an active trip get the GPS alert (dialog
		// 104, timeout 3001) instead of a retry. Otherwise the retry count grows and the status
		// becomes 10 with a PENDING call. With no retries left, dialog 108 is shown alone.
		if (navController.canRetry()) {
			if (tripState.hasGpsError() && getActiveTrip() != null) {
				dismissListener = new NavigationDismissListener(this);
				Logger.info(this, "startRetryRecalc is gps alert" + " RE_TIMED_OUT");
				timeout = 3001;
				showDialog(104);
			} else {
				Logger.info(this, "startRetryRecalc - pending retry.");
				navController.incrementRetryCount();
				showDialog(108);
				updateNavStatus(10);
				tripState.setCallState(CallState.PENDING);
			}
		} else {
			showDialog(108);
		}
	}

	/**
	 * Used when a reply cannot update guidance. processState 2 is what getLayoutResId then
	 * returns. The null check covers the period after onDestroy has cleared workerCallback.
	 */
	private void showInitialNavScreen() {
		Logger.info("handleNavigationReply", "Initial Nav Screen");
		if (workerCallback != null) {
			workerCallback.processState = 2;
		}
		updateNavStatus(5);
		stateController.showInitialView();
		TripUtils.ignore("showNavView");
		LocWizardDropDownBtn.setNavigationStatus((byte) 2);
	}

	/**
	 * If the confirm dialog cannot be shown, the exception is treated as a YES. In route-selection
	 * mode the route options are requested; otherwise confirmedRecalc is set and a kind 6 position
	 * request is sent, so that the coming recalc reply restarts GPS tracking.
	 */
	private void showRecalcConfirm() {
		try {
			showDialog(106);
		} catch (Exception ex) {
			Logger.logException(ex);
			Logger.error(this, "Error happen when show confirm recalc" + " dialog, handle it as 'YES' pressed.");
			if (tripState.isRouteSelectionMode()) {
				requestNavOptions();
			} else {
				confirmedRecalc = true;
				requestPosition(6, false);
			}
		}
	}

	/**
	 * The order matters. arrivalTime feeds onNavigationStopped's statistics; resetState(true)
	 * closes menus and every navigation dialog, including 100; updateNavStatus(12) sets
	 * routeStarted before sendRouteStopState reads it, so the stop event goes out unless it was
	 * already sent.
	 */
	private void handleArrived() {
		arrivalTime = System.currentTimeMillis();
		resetState(true);
		Logger.info(this, "GPSTracing: TripUtils.stopGPSListening" + " in handleArrivedCase");
		TripUtils.stopGpsTracking(this);
		updateNavStatus(12);
		stateController.onArrived();
		sendRouteStopState();
		if (appRateHelper == null) {
			appRateHelper = new AppRateHelper(this);
		}
		appRateHelper.countEvent("AppRateArrivalCount");
	}

	/**
	 * The stop event and, when analytics setting 15 is enabled, command 50000 go out only for a
	 * started route whose stop is not yet sent. Both flags are then set in every case, so a second
	 * call, such as onNavigationStopped after handleArrived, sends nothing.
	 */
	private void sendRouteStopState() {
		if (tripState.isRouteStarted() && !tripState.isRouteStopSent()) {
			Logger.info(this, "sendRouteStopState() == >> AnalyticsManager.ROUTE_STATE_STOP");
			AppContext.getInstance().sendCommand(50003, new Object[] { "stop", getActiveTrip() }, null);
			if (AppContext.getInstance().getServiceManager().getAnalyticsSettings().isEnabled(15) == true) {
				AppContext.getInstance().sendCommand(50000, null, null);
			}
		}
		tripState.setRouteStarted(false);
		tripState.setRouteStopSent(true);
	}

	/**
	 * Builds one avoid over the whole active route: start and length -1 and both traffic kinds
	 * requested. It resets the detour screen before sending command 7006. It requires an active
	 * trip with route info.
	 */
	final void startDetour() {
		byte[] routeId = getActiveTrip().getRouteInfo().getRouteID();
		DetourAvoid pendingDetour = new DetourAvoid(routeId);
		pendingDetour.setStart(-1);
		pendingDetour.setLength(-1);
		pendingDetour.setWantHistoricalTraffic(true);
		pendingDetour.setWantRealTimeTraffic(true);
		DetourParameters detourParam = new DetourParameters();
		detourParam.addDetourAvoid(pendingDetour);
		viewState.setDetourType(0);
		stateController.resetDetour();
		requestDetour(detourParam);
	}

	private void requestWaitDialog() {
		workerCallback.onStateFinished(3927451);
	}

	/**
	 * Forwards onDestroy to each controller; finishAndCleanup calls it right after finish.
	 */
	private void destroyLifecycleListeners() {
		Logger.error("GLThread", "destroyLifeCycleListeners==========");
		for (int i = 0; i < lifecycleListeners.length; i++) {
			lifecycleListeners[i].onDestroy();
		}
	}

	final void clearTripCache() {
		cachedTrips = null;
	}

	/**
	 * Dumps the route information into external storage, in *.ply format.
	 * 
	 * @param trip
	 *            ITrip
	 */
	private void dumpRouteGeometry(ITrip trip) {
		// Returns without writing when there is no trip, navigation state or route info.
		if (trip == null || trip.getNavigationState() == null)
			return;

		RouteInformation ri = trip.getRouteInfo();
		if (ri == null)
			return;
		int maneuverCount = ri.getManeuverCount();
		ArrayList<float[]> geometry = new ArrayList<float[]>();
		double[] xbuf = new double[1];
		double[] ybuf = new double[1];
		// Each collapsed maneuver becomes one float array: the Mercator x and y of the maneuver
		// point, then each polyline point as x and y relative to that origin. Example: 3 segments
		// give (3 + 1) * 2 = 8 floats, which is 32 bytes in the file. A null maneuver adds a null
		// entry, which produces an empty file.
		for (int i = 0; i < maneuverCount; i++) {
			NavManeuver man = ri.getCollapsedManeuver(i);
			float[] coords = null;
			if (man != null) {
				// Don't proceed if the maneuver polyline is not complete.
				if (!man.isPolylineComplete()) {
					// The loop stops at the first incomplete polyline, so the maneuvers after it
					// get no file.
					break;
				}

				DataPolyLine pline = man.getDataPolyLine();
				int numSeg = pline.getNumSegments();
				coords = new float[(numSeg + 1) * 2];

				Spatial.mercatorForward(man.getPoint().latitude, man.getPoint().longitude, xbuf, ybuf);
				double xOrigin = xbuf[0];
				double yOrigin = ybuf[0];

				coords[0] = (float) xOrigin;
				coords[1] = (float) yOrigin;

				for (int j = 0; j < numSeg; j++) {
					Spatial.mercatorForward(pline.getLat(j), pline.getLon(j), xbuf, ybuf);
					coords[(j + 1) * 2] = (float) (xbuf[0] - xOrigin);
					coords[(j + 1) * 2 + 1] = (float) (ybuf[0] - yOrigin);
				}
			}
			geometry.add(coords);
		}

		try {
			String path = Environment.getExternalStorageDirectory().getPath();
			File folder = new File(path + "/mapdump/");
			if (!folder.exists()) {
				folder.mkdir();
			}
			// File i.ply holds maneuver i's floats as raw little-endian bytes from floatToBytes,
			// with no header. An existing file of the same index is replaced. Any I/O error is
			// logged and ends the dump.
			for (int i = 0; i < geometry.size(); i++) {
				File file = new File(path + "/mapdump/" + i + ".ply");
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();

				FileOutputStream fos = new FileOutputStream(file);
				try {
				float[] fs = geometry.get(i);
				if (fs != null) {
					for (int j = 0; j < fs.length; j++) {
						fos.write(floatToBytes(fs[j]));
					}
				}
				} finally {
					fos.close();
				}
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}

	/**
	 * On screen 8 only the maneuver list is refreshed. Elsewhere, with an active trip, the status
	 * becomes 4, guidance starts with the reply's data, and a start event is counted for app
	 * rating.
	 */
	private void handleStartNav(NavigationReply reply) {
		if (stateController.getCurrentScreenType() != 8) {
			if (getActiveTrip() != null) {
				updateNavStatus(4);
				stateController.startNavigation(reply.getNavigationData());
				if (appRateHelper == null) {
					appRateHelper = new AppRateHelper(this);
				}
				appRateHelper.countEvent("AppRateStartNavCount");
			}
		} else {
			stateController.updateManeuverList(reply.getNavigationData());
		}
	}

	/**
	 * Dumps the spline packs of the current map frame into external storage.
	 * 
	 * @param trip
	 *            ITrip
	 */
	private void dumpSplines(ITrip trip) {
		// Returns early when any link from trip to spline packs is null; every exception is only
		// logged.
		try {
			if (trip == null)
				return;
			NavigationState ns = trip.getNavigationState();
			if (ns == null)
				return;
			MapFrameData mapFrameData = ns.getMapFrameData();
			if (mapFrameData == null)
				return;
			byte[][] splinePacks = mapFrameData.getSpinePacks();
			if (splinePacks == null)
				return;

			String path = Environment.getExternalStorageDirectory().getPath();
			File folder = new File(path + "/mapdump/");
			if (!folder.exists()) {
				folder.mkdir();
			}
			// spline_0 through spline_254 are deleted first, so files left by an earlier, larger
			// dump do not mix with this one. One file per pack is then written, numbered from 0.
			final int size = 255;
			for (int i = 0; i < size; i++) {
				File file = new File(path + "/mapdump/spline_" + i + ".spl");
				if (file.exists()) {
					file.delete();
				}
			}
			for (int i = 0; i < splinePacks.length; i++) {
				File file = new File(path + "/mapdump/spline_" + i + ".spl");
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(splinePacks[i]);
				fos.close();
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}

	/**
	 * Route data is used only while screen 111 shows; otherwise it is dropped.
	 */
	private void handleRouteDataReply(NavigationReply reply) {
		if (stateController.getCurrentScreenType() == 111) {
			stateController.dispatchResponse(reply.getNavigationData());
		}
	}

	/**
	 * Redraws the route only for a new-style update on screen 11. refreshNavigation always passes
	 * false.
	 */
	private void refreshRoute(boolean oldNav) {
		if (!oldNav) {
			if (getStateController().getCurrentScreenType() == 11) {
				getStateController().getNavUi().refreshRoute(getActiveTrip());
			}
		}
	}

	/**
	 * The wait dialog ends, the previous route mode is saved before it becomes DETOUR_COMPARE, and
	 * the first route is selected before the selector shows the reply's data.
	 */
	private void handleDetourCompare(NavigationReply reply) {
		requestWaitDialog();
		viewState.setPreviousViewMode(viewState.getRouteMode());
		viewState.setRouteMode(SelectorMode.DETOUR_COMPARE);
		getRouteSelection().setSelectedIndex(0);
		stateController.showRouteTypeSelector(reply.getNavigationData());
	}

	private void setDetourState(boolean onRoute) {
		stateController.setOnRoute(onRoute);
	}

	/*
	 * Handles a change of the navigation status.
	 */
	private void onNavStatusChanged(int status) {
		// status is the session status, which is a different number set from tripState's
		// navigation status. Only four cases act: 3 sets navigation status 7, 8 runs
		// handleArrived, and 10 sets navigation status 8 and asks to confirm the recalculation; 1,
		// 2 and 4 also write statusFlag. Every other case only logs, and an unlisted number such
		// as 6 logs "Wrong Case".
		switch (status) {
		case 1:
			Logger.info(this, "Navigation status change into" + " CREATED");
			statusFlag = -1;
			break;
		case 2:
			Logger.info(this, "Navigation status change into" + " INITIAL_ROUTE");
			statusFlag = -1;
			break;
		case 3:
			updateNavStatus(7);
			Logger.info(this, "Navigation status change into" + " UPDATING_ROUTE");
			break;
		case 4:
			Logger.info(this, "Navigation status change into" + " NAVIGATING_STARTUP");
			statusFlag = -3;
			break;
		case 5:
			Logger.info(this, "Navigation status change into" + " NAVIGATING");
			break;
		case 7:
			Logger.info(this, "Navigation status change into" + " ARRIVING");
			break;
		case 8:
			Logger.info(this, "Navigation status change into" + " ARRIVED");
			handleArrived();
			break;
		case 9:
			Logger.info(this, "Navigation status change into" + " ERROR");
			break;
		case 10:
			Logger.info(this, "Navigation status change into" + " CONFIRM_RECALC");
			// Navigation status 8 marks that dialog 106 is open; onActivityResult case 3 removes
			// that dialog when it sees this status.
			updateNavStatus(8);
			showRecalcConfirm();
			break;
		case 11:
			Logger.info(this, "Navigation status change into" + " GETTING_DETOUR");
			break;
		case 12:
			Logger.info(this, "Navigation status change into" + " CONFIRM_DETOUR");
			break;
		case 13:
			Logger.info(this, "Navigation status change into" + " RESTART_GPS ");
			break;
		case 14:
			Logger.info(this, "Navigation status change into" + " PAUSED ");
			break;
		case 15:
			Logger.info(this, "Navigation status change into" + " PAUSED_WARM_GPS");
			break;
		case 16:
			Logger.info(this, "Navigation status change into" + " NO_DETOUR");
			break;
		case 17:
			Logger.info(this, "Navigation status change into" + " UNPAVED_PRESENT");
			break;
		default:
			Logger.info(this, "Wrong Case .");
		}
		// The arriving flag is true only while the session status is 7 and is cleared by any other
		// status.
		tripState.setArriving(7 == status);
	}

	private void forwardReply(NavigationReply reply) {
		stateController.onNavAction(reply);
	}

	/**
	 * Removes the navigation dialogs.
	 * 
	 * @param keepMainDialogs
	 *            true to keep the trip paused dialog
	 */
	private void removeNavDialogs(boolean keepMainDialogs) {
		// removeDialog drops each managed dialog, so the next showDialog rebuilds it through
		// onCreateDialog. Dialog 100 is kept only when keepMainDialogs is true.
		removeDialog(1011);
		removeDialog(1014);
		removeDialog(1012);
		if (!keepMainDialogs) {
			removeDialog(100);
		}
		removeDialog(109);
		removeDialog(110);
		removeDialog(112);
		removeDialog(911);
	}

	/**
	 * Saves the recalculation reason and detail of the reply before the route
	 * is updated.
	 * 
	 * @param reply
	 *            NavigationReply
	 */
	final void handleBeforeUpdateRoute(NavigationReply reply) {
		// Unlike handleNavigationData, these are overwritten even when the reply holds null or
		// empty text.
		preRecalcImage = reply.getRecalcReason();
		preRecalcName = reply.getRecalcDetail();
		// A recalculation that arrives while the route selector (screen 111) shows outside a
		// detour comparison sends the user back to the navigation screen and marks the return.
		if (stateController.getCurrentScreenType() == 111 && viewState.getRouteMode() != SelectorMode.DETOUR_COMPARE
				&& viewState.getRouteMode() != SelectorMode.DETOUR_COMPARE_LIST) {
			tripState.setReturnedToNav(true);
			showInitialNavScreen();
		}
		Logger.error("beforeUpdateRoute", "mPreRecalcImg=" + preRecalcImage + " mPreRecalcName=" + preRecalcName);
	}

	@Override
	public void onNavigationStopped() {
		TripUtils.stopGpsTracking(this);
		if (arrivalTime == 0) {
			arrivalTime = System.currentTimeMillis();
		}
		stateController.reportTripStats(navStartTime, arrivalTime);
		arrivalTime = 0;
		sendRouteStopState();
		LocWizardDropDownBtn.setNavigationStatus((byte) 0);
		timeout = 3000;
		pendingStatus = -1;
		setDetourState(false);
		removeNavDialogs(true);
		cancelTimeout();
		preRecalcName = null;
		preRecalcImage = null;
		AppContext.from(this).sendCommand(7015, null, null);
		AppContext.from(this).getListenerRegistry().removeBrightnessSetter((BrightnessSetter) wakeController);
		AppContext.from(this).getListenerRegistry().removeStateListener((Lifecycle) wakeController);
		setTripActive(true);
	}

	public void lockOrientation() {
		// The sensor variants keep the current portrait or landscape family while still allowing
		// its 180-degree flip.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			Logger.info(this, "screen orientation locked as" + " SCREEN_ORIENTATION_PORTRAIT");
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			Logger.info(this, "screen orientation locked as" + " SCREEN_ORIENTATION_LANDSCAPE");
		}
	}

	public void unlockOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		Logger.info(this, "screen orientation unlocked");
	}

	/**
	 * getNavStateController and getMapManager return this same object.
	 */
	public NavigationStateController getStateController() {
		return stateController;
	}

	public NavigationDialogs getNavDialogs() {
		return navController;
	}

	public ScreenWakeController getWakeController() {
		return wakeController;
	}

	public NavigationStateController getNavStateController() {
		return stateController;
	}

	public void showNaviFeature() {
		NavigationCommandAction commandAction = new NavigationCommandAction(this);
		OpenBundleListAction listAction = new OpenBundleListAction(this);
		// Launches the NAVITRF feature with NavigationCommandAction and OpenBundleListAction as
		// its callbacks.
		FeatureManager.getInstance().showFeature(0, "NAVITRF", commandAction, null, listAction, true, commandAction, null);
	}

	/**
	 * Sends command 7033 with an empty request; replies go to workerCallback.
	 */
	public void requestNavOptions() {
		NavigationRequest request = new NavigationRequest();
		tripState.setRouteOption(tripState.getRouteOption());
		AppContext.from(this).sendCommand(7033, new Object[] { request }, workerCallback);
	}

	/*
	 * Sends the command to make sure GPS tracking is on before entering the
	 * route list screen.
	 */
	public void showRouteList() {
		// Same GPS start as startGpsTracking, but this shows the route list and does not stamp
		// navStartTime.
		if (tripState.getNavStatus() != 12) {
			Logger.info(this, "GPSTracing: command START_TRACKING_GPS" + " in showRouteList");
			AppContext.from(this).sendCommand(7010, null, workerCallback);
			if (tripState.getNavStatus() == 1) {
				updateNavStatus(2);
			}
		}
		stateController.showRouteList();
	}

	/**
	 * Both run their runnable through runWithIdleCheck with the current idle state.
	 */
	public void showRouteInfo() {
		runWithIdleCheck(isNavigationIdle(), new ActivityRestartRunnable(this));
	}

	public void showRouteDetail() {
		runWithIdleCheck(isNavigationIdle(), new GpsTrackingStartRunnable(this));
	}

	/**
	 * resetState(false) removes every navigation dialog, including 100, and does not change the
	 * on-route state.
	 */
	public void endTripUi() {
		resetState(false);
		stateController.endTrip();
	}

	public void handleErrorState() {
		Logger.error(this, "handleErrorState");
		exitNavigation();
	}

	/**
	 * result[0] is read right after sendCommand. The answer is false unless command 7025's handler
	 * has stored a Boolean there by the time the call returns.
	 */
	public boolean queryNavFlag() {
		Object[] result = new Object[] { false };
		AppContext.from(this).sendCommand(7025, result, null);
		return ((Boolean) result[0]).booleanValue();
	}

	/**
	 * @return true if the current trip is a partial route
	 */
	public boolean isPartialRouteActive() {
		return getActiveTrip() == null ? false : getActiveTrip().isPartialRoute();
	}

	/**
	 * Dropping dialog 104 makes the next GPS alert rebuild it with the current timeout.
	 */
	public void resetCurrentFixRequest() {
		removeDialog(104);
		tripState.setCallState(CallState.REQUESTING_CURRENT_FIX);
	}

	public String getPreRecalcImage() {
		return preRecalcImage;
	}

	public String getPreRecalcName() {
		return preRecalcName;
	}

	/**
	 * Unlike sendPositionRequest, this always uses the provider's last location and ignores the
	 * trip's current fix. With no last location nothing is sent. oldAPI is passed as the request's
	 * repeat flag.
	 */
	public void requestPosition(int kind, boolean oldAPI) {
		if (getActiveTrip() != null && getActiveTrip().getNavigationState() != null) {
			Location lastLoc = AppContext.getInstance().getLocationProvider().getLastLocation();
			GPSPositionData pos = new GPSPositionData();
			if (lastLoc != null) {
				pos.setLatitude(lastLoc.getLatitude());
				pos.setLongitude(lastLoc.getLongitude());
				NavigationRequest request = new NavigationRequest(pos.getLatitude(), pos.getLongitude(), kind);
				request.setRepeat(oldAPI);
				AppContext.from(this).sendCommand(7016, new Object[] { request }, workerCallback);
			}
		}
	}

	/**
	 * On-route state is set, and GPS tracking restarts once for a confirmed recalc and again while
	 * retrying, which also sets status 6. The wait dialog ends only on screen 1. The retry state
	 * is reset at the end so the next failure starts counting from scratch.
	 */
	public void handleRecalcReply(NavigationReply reply) {
		Logger.info("TRIP STATUS", "Recalc reply....");
		setDetourState(true);
		if (confirmedRecalc) {
			confirmedRecalc = false;
			Logger.info(this, "GPSTracing: command START_TRACKING_GPS" + " in handleRecalculationReply.isConfirmedRecalculate");
			AppContext.from(this).sendCommand(7010, null, workerCallback);
		}
		if (stateController.getCurrentScreenType() == 1) {
			workerCallback.onStateFinished(3927451);
		}
		stateController.onRecalcComplete();
		if (tripState.isRetrying()) {
			Logger.info(this, "GPSTracing: command START_TRACKING_GPS" + " in handleRecalculationReply.isRetrying");
			AppContext.from(this).sendCommand(7010, null, workerCallback);
			updateNavStatus(6);
		}
		navController.resetRetryState();
	}

	public void requestDetour(DetourParameters param) {
		AppContext.from(this).sendCommand(7006, new Object[] { new NavigationRequest(param) }, workerCallback);
	}

	/**
	 * This method starts trip in the corresponding navigation UI.
	 * 
	 * @param trip
	 *            ITrip
	 */
	public void startTrip(ITrip trip) {
		// The trip is stored before resetStatus so that the reset applies to the new trip. Command
		// 7014 has no reply target. The trip's own detour parameters become the session's.
		tripState.setTrip(trip);
		tripState.resetStatus();
		AppContext.from(this).sendCommand(7014, new Object[] { new NavigationRequest(trip) }, null);
		stateController.resetDetour();
		tripState.setTripStarted(true);
		tripState.setDetourParameters(trip.getRouteParameters().getDetourParameters());
		stateController.startTrip();
	}

	public void handleDetourRequest() {
		// A partial route gets dialog 113 instead of the detour feature. Otherwise the DTRF values
		// are cleared before the feature launches, so it starts empty.
		if (getActiveTrip() != null && getActiveTrip().isPartialRoute() == true) {
			showDialog(113);
		} else {
			FeatureState.putValues("DTRF", (String) null);
			FeatureManager.getInstance().launchFeature("DTRF", new NavigationActionCallback(this), new String[] { null });
		}
	}

	public void closeMenus() {
		closeContextMenu();
		closeOptionsMenu();
		removeDialog(109);
		removeDialog(110);
	}

	/**
	 * finish() runs first, so its GPS and listener cleanup happens before the controllers get
	 * onDestroy.
	 */
	public void finishAndCleanup() {
		finish();
		destroyLifecycleListeners();
	}

	/**
	 * Returns the traffic items of the current trip, cached after the first
	 * call.
	 */
	public ArrayList getTripList() {
		// Built once from the active trip and kept until clearTripCache. If TripUtils returns
		// null, the list is built again on the next call.
		if (cachedTrips == null) {
			cachedTrips = TripUtils.getTrafficItemsList(getActiveTrip());
		}
		return cachedTrips;
	}

	/**
	 * Setting timer to null after cancelling lets scheduleTimeout tell whether a timer exists.
	 */
	public void cancelTimeout() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = null;
	}

	public void openDestinationInput() {
		openInputWithDestination();
	}

	@Override
	public void buildOptionsMenu(Menu menu) {
		menu.clear();
		if (!tripState.isMenuDisabled()) {
			stateController.populateMenu(menu);
		}
		if (tripState.getCallState() == CallState.TIME_OUT_AND_VOICE_CALLING) {
			menu.add(Menu.NONE, Menu.FIRST + 38, 1, getString(com.alvedor.SCHI535.R.string.IDS_LOCATION_INFO)).setIcon(com.alvedor.SCHI535.R.drawable.menu_locator);
		}
		if (DebugFlags.isTestModeEnabled()) {
			menu.add(Menu.NONE, MENU_CAMERA_SETTING, 1, "Camera Setting");
			menu.add(Menu.NONE, MENU_DUMP_MEMORY, 1, "Dump Memory").setIcon(com.alvedor.SCHI535.R.drawable.menu_clear);
			menu.add(Menu.NONE, MENU_GPS_SWITCH, 1, "GPS Switch");
			menu.add(Menu.NONE, MENU_DUMP_FILES, 1, "Dump Files");
			menu.add(Menu.NONE, MENU_DUMP_ROUTE, 1, "Dump Route");
			menu.add(Menu.NONE, MENU_DUMP_SPLINE, 1, "Dump Spline");
			menu.add(Menu.NONE, MENU_INTERNAL_FILES, 1, "Internal File Manager");
			if (AppPreferences2.getInstance(this).isUncertainGpsMock()) {
				menu.add(Menu.NONE, MENU_DISABLE_UNCERTAIN_GPS, 1, "Disable Uncertain GPS");
			}
		}
		menu.add(Menu.NONE, Menu.FIRST + 42, 1, getString(com.alvedor.SCHI535.R.string.IDS_GIVE_FEEDBACK))
				.setIcon(com.alvedor.SCHI535.R.drawable.report_error);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(com.alvedor.SCHI535.R.menu.basic_option_menu, menu);
	}

	public void handleNavigationData(NavigationReply reply) {
		// A reply with data starts or updates guidance. Without data, only non-empty recalc texts
		// replace the stored ones before the update, so an empty field keeps the previous text.
		if (reply.getNavigationData() != null) {
			handleStartNav(reply);
		} else {
			if (NavScreenHelper.isApplied(this)) {
				NavScreenHelper.apply(this);
			}
			if (reply.getRecalcReason() != null && !"".equals(reply.getRecalcReason())) {
				preRecalcImage = reply.getRecalcReason();
			}
			if (reply.getRecalcDetail() != null && !"".equals(reply.getRecalcDetail())) {
				preRecalcName = reply.getRecalcDetail();
			}
			stateController.onNavigationUpdate(false, reply);
		}
	}

	/**
	 * Starts navigation with the given trip. This method is different from
	 * {@link #startTrip(ITrip)}.
	 * 
	 * @param trip
	 *            ITrip
	 */
	public void startNavigationFromTrip(ITrip trip) {
		// Unlike startTrip, this also resets the route option and sends command 7030 instead of
		// 7014. It does not touch the detour state or the screen controller.
		tripState.setTrip(trip);
		tripState.resetStatus();
		tripState.resetRouteOption();
		AppContext.from(this).sendCommand(7030, new Object[] { new NavigationRequest(trip) }, null);
		if (appRateHelper == null) {
			appRateHelper = new AppRateHelper(this);
		}
		appRateHelper.countEvent("AppRateStartNavCount");
	}

	public void setConfirmedRecalc(boolean confirmed) {
		confirmedRecalc = confirmed;
	}

	/**
	 * The stored confirmation is consumed before the selector shows, so GPS tracking restarts at
	 * most once per confirmation.
	 */
	public void handleRouteSelectorReply(NavigationReply reply) {
		if (confirmedRecalc) {
			confirmedRecalc = false;
			Logger.info(this, "GPSTracing: command START_TRACKING_GPS" + " in handleRouteSelectorReply.isConfirmedRecalculate");
			AppContext.from(this).sendCommand(7010, null, workerCallback);
		}
		viewState.setRouteMode(SelectorMode.SELECT_ROUTE);
		stateController.showRouteTypeSelector(reply.getNavigationData());
	}

	/**
	 * Always removes dialog 100 as well; onRoute only ever sets the on-route state to true, never
	 * false.
	 */
	public void resetState(boolean onRoute) {
		closeOptionsMenu();
		closeContextMenu();
		removeNavDialogs(false);
		if (onRoute) {
			setDetourState(true);
		}
	}

	@Override
	protected void createControllers() {
		// wakeController needs stateController, so stateController is built first. onCreate loops
		// over lifecycleListeners after super.onCreate, so this array must exist by then.
		stateController = new NavigationStateController(this);
		navController = new NavigationDialogs(this);
		wakeController = new ScreenWakeController(this, stateController);
		lifecycleListeners = new LifecycleListener[] { stateController, navController, wakeController };
	}

	/**
	 * Stops navigation (for this session only when the flag is true) and clears the stored trip.
	 */
	public void setTripActive(boolean currentSessionOnly) {
		stateController.stopNavigation(currentSessionOnly);
		tripState.setTrip(null);
	}

	@Override
	public int getLayoutResId() {
		// Returns workerCallback's processState, which showInitialNavScreen sets to 2.
		return workerCallback.processState;
	}

	/**
	 * Statuses 6 and 12 mark the route as started, which sendRouteStopState later needs. If the
	 * activity is in the background at that point, command 7026 is also sent.
	 */
	public void updateNavStatus(int status) {
		tripState.setNavStatus(status);
		if (status == 6 || status == 12) {
			tripState.setRouteStarted(true);
			if (tripState.isInBackground() == true) {
				AppContext.from(this).sendCommand(7026, null, null);
			}
		}
	}

	/**
	 * Sets the window size.
	 */
	public void setWindowSize(int orientation) {
		// Landscape sends 800 by 384 and every other orientation sends 480 by 707, as command
		// 7022's two Integer parameters.
		Integer[] params = new Integer[2];
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params[0] = 800;
			params[1] = 384;
		} else {
			params[0] = 480;
			params[1] = 707;
		}
		AppContext.from(this).sendCommand(7022, params, null);
	}

	@Override
	public void finish() {
		// finishing makes recordTransactionError swallow errors from now on. GPS keeps running
		// while a trip is still running, so that guidance can go on without this screen.
		finishing = true;

		if (!tripState.isTripRunning()) {
			Logger.info(this, "GPSTracing: TripUtils.stopGPSListening" + " in finish");
			TripUtils.stopGpsTracking(this);
		}
		AppContext.from(this).getListenerRegistry().removeBrightnessSetter((BrightnessSetter) wakeController);
		AppContext.from(this).getListenerRegistry().removeStateListener((Lifecycle) wakeController);
		removeDialog(100);
		super.finish();
	}

	@Override
	public void showFinishDialog() {
		showDialog(111);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 0: an OK result with a start above 0 requests a detour over that range of the
		// active trip, with length defaulting to 250. A start of 0 or a missing start (-1) is
		// ignored. RESULT_FIRST_USER exits navigation.
		case 0:
			if (resultCode == RESULT_OK && data != null) {
				double start = data.getDoubleExtra("incident_detour_start", -1.0);
				double length = data.getDoubleExtra("incident_detour_length", 250.0);
				if (start > 0) {
					DetourParameters dp = TripUtils.createDetourParametersForRange(getActiveTrip(), start, length);
					viewState.setDetourType(3);
					tripState.setDetourAvoids(3, dp.getDetourAvoids());
					requestDetour(dp);
				}
			} else if (resultCode == RESULT_FIRST_USER) {
				exitNavigation();
			}
			break;
		case 1:
			// Request 1: result 101 without a destination shows the no-route view.
			if (resultCode == 101 && !stateController.hasDestination()) {
				stateController.showNoRouteView();
			}
			break;
		case 3:
			// Request 3: ignored after arrival. In route-selection mode at status 3 or 8, the
			// chosen option's mask is stored and the navigation feature opens; otherwise a
			// position request is sent. data is read without a null check in the first case.
			if (resultCode == RESULT_OK && tripState.getNavStatus() != 12) {
				if (tripState.getNavStatus() == 8) {
					removeDialog(106);
				}
				if (tripState.isRouteSelectionMode() && (tripState.getNavStatus() == 3 || tripState.getNavStatus() == 8)) {
					int key = data.getIntExtra("nav_route_option_key", -1);
					NavPreference np = AppContext.from(this).getRouteOptionManager().getPreference(key);
					int optMask = AppContext.from(this).getRouteOptionManager().getOptionMask(np, false);
					tripState.setRouteOption(optMask);
					showNaviFeature();
				} else {
					this.sendPositionRequest();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A failure in the menu or window update is logged, and the superclass is still told about
		// the change.
		try {
			stateController.updateMenuState(newConfig.orientation);
			setWindowSize(newConfig.orientation);

		} catch (Exception ex) {
			Logger.error(this, "Exception when handling " + "onConfigurationChanged");
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static, so the value set by the latest created instance is the one isFromApp2App
		// reports.
		fromApp2App = getIntent().getBooleanExtra("app2app_start_startupscreen", false);
		boolean navStarted = tripState.isTripRunning() || tripState.isTripPending();
		// A trip already running or pending means the screen is re-entering guidance. The start
		// request goes out, and it counts as a navigation start unless in route-selection mode.
		if (navStarted) {
			sendStartRequest();
			if (!tripState.isRouteSelectionMode()) {
				if (appRateHelper == null) {
					appRateHelper = new AppRateHelper(this);
				}
				appRateHelper.countEvent("AppRateStartNavCount");
			}

		}
		ActionBarHelper.getInstance().setupActionBar(this, 4, null);
		// The screen helper is applied on a fresh start, or when re-entering and it is not yet
		// applied.
		if (!navStarted || !NavScreenHelper.isApplied(this)) {
			NavScreenHelper.apply(this);
		}
		for (int i = 0; i < lifecycleListeners.length; i++) {
			lifecycleListeners[i].onCreate();
		}
		// Every RouteOptionActivity registered in the shared helper reloads, so open option
		// screens pick up this screen's state.
		Integer[] routeOptKeys = AppGlobalState.sharedHelper.indicesOf(RouteOptionActivity.class);
		if (routeOptKeys != null && routeOptKeys.length > 0) {
			for (int i = 0; i < routeOptKeys.length; i++) {
				RouteOptionActivity instance = (RouteOptionActivity) AppGlobalState.sharedHelper.get(routeOptKeys[i]);
				instance.reload();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Called once per id until removeDialog drops it. Dialogs 104 and 911 take the timeout
		// value at creation, and onPrepareDialog refreshes dialog 104's message each time it
		// shows.
		Dialog dialog = null;
		switch (id) {
		case 100:
			dialog = navController.createStopNavigationDialog(this);
			break;
		case 104:
			dialog = navController.createStateErrorDialog(this, timeout);
			break;
		case 106:
			dialog = navController.createConfirmDialog(this);
			break;
		case 107:
		case 115:
			dialog = NavigationDialogs.createTopDialog(this);
			break;
		case 108:
			dialog = navController.createRetryDialog(this);
			break;
		case 109:
			dialog = navController.createFindNearbyDialog(this);
			break;
		case 110:
			dialog = navController.createShareDialog(this);
			break;
		case 111:
			dialog = navController.createContinueDialog(this);
			break;
		case 112:
			dialog = navController.createNavigationViewDialog(this);
			break;
		case 113:
			dialog = navController.createRouteDownloadDialog(this);
			break;
		case 114:
			dialog = navController.createOnCallDialog(this);
			break;
		case 117:
			dialog = navController.createCameraSettingDialog(this);
			break;
		case 118:
			dialog = navController.createTrafficAheadDialog(this);
			break;
		case 119:
			dialog = navController.createSpeakerphoneDialog(this);
			break;
		case 911:
			dialog = navController.createErrorDialog(this, timeout);
			break;
		case 1011:
			dialog = stateController.getDetourScreen().createInputDialog();
			break;
		case 1012:
			dialog = stateController.getDetourScreen().createLabelDialog();
			break;
		case 1014:
			dialog = stateController.getDetourScreen().createCompareDialog();
			break;
		case 3927450:
			dialog = UiUtils.buildExitDialog(this);
			break;
		case 3927451:
			dialog = workerCallback.showProgress();
			break;
		case 3927452:
			dialog = workerCallback.showUnavailableDialog();
			break;
		case 3927453:
			dialog = workerCallback.showErrorDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// workerCallback is cleared and finishing set before the renderer is released and the
		// controllers are destroyed. The shared current item is then dropped.
		Logger.info("TRIP STATUS", toString() + "  onDestroy ");
		workerCallback = null;
		finishing = true;
		stateController.getNavUi().release();
		for (int i = 0; i < lifecycleListeners.length; i++) {
			lifecycleListeners[i].onDestroy();
		}
		AppGlobalState.currentItem = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A menu key while the menu key is disabled, a long menu press, and repeated back events
		// are all consumed here. Back otherwise goes to the controller first, then to the
		// superclass.
		boolean handled = true;

		if (keyCode == KeyEvent.KEYCODE_MENU && !stateController.isMenuKeyEnabled()) {
			return handled;
		}

		if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress() && !event.isCanceled()) {
			return handled;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() != 0) {
			return handled;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (stateController.handleBackKey()) {
				return handled;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}

		// Volume up with a headset connected shows the speed-dial dialog at most once per session,
		// when that feature is enabled and not suppressed. The key still goes on to the checks
		// below.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && !getSessionState().isSpeedDialShown() && AppPreferences2.getInstance(this).isSpeedDialEnabled()
				&& !AppPreferences2.getInstance(this).isSpeedDialSuppressed()
				&& (BluetoothManager.getInstance(getApplicationContext()).getConnectedHeadsetAddress() != null)) {
			showDialog(119);
			getSessionState().setSpeedDialShown(true);
		}

		// Truck routes outside plan trip mode don't handle the key here.
		if (TripUtils.isTruckVehicle(getActiveTrip()) && tripState.getNavigationMode() != NavigationMode.Plan_trip) {
			handled = false;
		} else {
			// Left sends DIRECTION_FORWARD and right sends DIRECTION_BACKWARD for the current
			// screen.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				stateController.onNavAction(TripStepAction.ofTurnDirection(TripStepAction.DIRECTION_FORWARD, stateController.getCurrentScreenType(), this));
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				stateController.onNavAction(TripStepAction.ofTurnDirection(TripStepAction.DIRECTION_BACKWARD, stateController.getCurrentScreenType(), this));
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	@Override
	public void onLowMemory() {
		// The allocation figures are logged before and after the heap dump and the gc request, so
		// the two rows can be compared.
		AddressFormatter.showToast(this, "System turned into low memory!");
		Logger.warn(this, "System turned into low memory");
		Logger.warn(this, "memory usage:(currently)");
		Logger.warn(this, "Globle\t\tNative\t External");
		Logger.warn(this, Debug.getGlobalAllocSize() + "\t\t" + Debug.getGlobalExternalAllocSize() + "\t\t" + Debug.getGlobalExternalFreedSize());
		TripUtils.dumpMemoryHeap(10);
		System.gc();
		Logger.warn(this, "memory usage:(after clear up)");
		Logger.warn(this, "Globle\t\tNative\t External");
		Logger.warn(this, Debug.getGlobalAllocSize() + "\t\t" + Debug.getGlobalExternalAllocSize() + "\t\t" + Debug.getGlobalExternalFreedSize());
		super.onLowMemory();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int nid = item.getItemId();
		// The action bar's home item goes to the controller's back handling first, then to the
		// superclass.
		if (nid == android.R.id.home) {
			if (stateController.handleBackKey()) {
				return true;
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The superclass result is returned even for handled items. Unknown ids only log.
		switch (item.getItemId()) {
		case 1:
			showRouteDetail();
			break;
		case 7:
			handleDetourRequest();
			break;
		case 8:
			showCurrentTrip();
			break;
		case 10:
			NavActivityLauncher.showMapLegend(this, 0, getActiveTrip());
			break;
		case 14:
			NavActivityLauncher.dropPin(this);
			break;
		case 19:
			requestPosition(6, false);
			break;
		case 26:
		case 27:
		case 28:
		case 31:
			stateController.handleScreenEvent(item.getItemId());
			break;
		case 29:
			showDialog(112);
			break;
		case 30:
			stateController.showRouteList();
			break;
		case 33:
			callDestinationPhone();
			break;
		case 39:
			// The position shown depends on the state. Plan-trip mode uses the provider's last
			// location, a GPS error passes a null location, and otherwise the trip's current fix
			// with heading is used.
			if (getActiveTrip() != null) {
				LocationInfoLauncher.launchInfo(tripState.getNavigationMode() == NavigationMode.Plan_trip
						? AddressFormatter.toGpsPosition(AppContext.getInstance().getLocationProvider().getLastLocation())
						: tripState.hasGpsError() ? AddressFormatter.toGpsPosition(null)
						: TripUtils.getCurrentFixWithHeading(this, getActiveTrip()), false);
			}
			break;
		case 43:
			openInputWithDestination();
			break;
		case 44:
			NavActivityLauncher.showRouteSuggestions(this, tripState.getRouteOption(), true, tripState.isRouteSelectionMode());
			break;
		case 45:
			NavActivityLauncher.openSettings(this);
			break;
		case 46:
			// Flips the camera bubble between automatic and fixed positioning.
			if (stateController.getCameraBubble() != null) {
				if (stateController.getCameraBubble().isBubbleAutoPosition()) {
					stateController.getCameraBubble().setBubbleAutoPosition(false);
				} else {
					stateController.getCameraBubble().setBubbleAutoPosition(true);
				}
			}
			break;
		case MENU_DUMP_MEMORY:
			TripUtils.dumpMemoryHeap(111);
			break;
		case MENU_GPS_SWITCH:
			// Switches the emulated GPS source, shows its name, and restarts GPS so the switch
			// takes effect.
			GpsFileProvider.toggle();
			AddressFormatter.showToast(this, "Active Emulated GPS: " + GpsFileProvider.getActiveName());
			AppContext.getInstance().getServiceManager().restartGps();
			break;
		case MENU_DUMP_FILES:
			FileDumper.dump(this, getFilesDir().getAbsolutePath());
			break;
		case MENU_DUMP_ROUTE:
			dumpRouteGeometry(getActiveTrip());
			break;
		case MENU_DUMP_SPLINE:
			dumpSplines(getActiveTrip());
			break;
		case MENU_INTERNAL_FILES:
			startActivity(new Intent(this, InternalFileManager.class));
			break;
		case MENU_CAMERA_SETTING:
			if (getStateController().getNavUi().getCameraSettings() != null) {
				showDialog(117);
			} else {
				AddressFormatter.showToast(this, com.alvedor.SCHI535.R.string.IDS_CANNOT_UPDATE_CAMERA_SETTING);
			}
			break;
		case MENU_DISABLE_UNCERTAIN_GPS:
			// Hides its own item once used, since buildOptionsMenu adds it only while the mock is
			// on.
			if (AppPreferences2.getInstance(this).isUncertainGpsMock()) {
				AppPreferences2.getInstance(this).setUncertainGpsMock(false);
				item.setVisible(false);
				AddressFormatter.showToast(this, "Uncertain GPS Disabled");
			}
			break;
		case com.alvedor.SCHI535.R.id.menu_home:
			handleBackAction();
			break;
		case com.alvedor.SCHI535.R.id.menu_exit:
			UiUtils.runIfConnected(this, new ShowDialogRunnable(this));
			break;
		default:
			Logger.error(this, "Wrong Case .");
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		Logger.info(this, "onPause");
		super.onPause();
		// The background flag decides whether updateNavStatus also sends command 7026.
		tripState.setInBackground(true);
		for (int i = 0; i < lifecycleListeners.length; i++) {
			lifecycleListeners[i].onPause();
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs on every show of a managed dialog, so this is where per-show state is filled in.
		// Dialog 104's message follows the current timeout, and 3927453 takes the callback's
		// latest message and any stored dismiss listener.
		if (id == 1014) {
			stateController.getDetourScreen().prepareCompareDialog((ManagedDialog) dialog);
			stateController.getDetourScreen().prepareCompareOptions((ManagedDialog) dialog);
		} else if (id == 1012) {
			stateController.getDetourScreen().prepareLabelDialog((ManagedDialog) dialog);
		} else if (id == 1011) {
			stateController.getDetourScreen().prepareInputDialog((ManagedDialog) dialog);
		} else if (id == 104) {
			((ManagedDialog) dialog).setMessage(TripUtils.getErrorMessage(this, timeout));
		} else if (id == 3927453) {
			((ManagedDialog) dialog).setMessage(workerCallback.getErrorMessage());
			if (dismissListener != null) {
				((ManagedDialog) dialog).setOnDismissListener(dismissListener);
			}
		} else if (id == 108) {
			navController.updateRetryDialog((ManagedDialog) dialog);
		} else if (id == 3927452) {
			workerCallback.showUnavailableDialog();
		} else if (id == 107 || id == 115) {
			// 107 and 115 are the same dialog type; 107 sets mode 1 and 115 sets mode 0, each with
			// the current headset state.
			TopDialog alertDialog = (TopDialog) dialog;
			if (BluetoothManager.getInstance(getApplicationContext()).getConnectedHeadsetAddress() == null) {
				alertDialog.setHeadsetConnected(false);
			} else {
				alertDialog.setHeadsetConnected(true);
			}
			if (id == 107)
				alertDialog.setMode(1);
			else
				alertDialog.setMode(0);
		} else if (id == 112) {
			ManagedDialog alertDialog = (ManagedDialog) dialog;
			// Dialog 112 checks the list entry of the current view mode.
			int checkId = DisplayModes.indexOf(viewState.getViewMode());
			alertDialog.getListView().setItemChecked(checkId, true);
		} else if (id == 117) {
			navController.setupCameraSettingsDialog(this, (ManagedDialog) dialog);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.info("MODE", "restart Trip is null " + (getActiveTrip() == null));
		// Controllers are restarted only when a trip with a navigation state exists.
		if (getActiveTrip() != null && getActiveTrip().getNavigationState() != null) {
			for (int i = 0; i < lifecycleListeners.length; i++) {
				lifecycleListeners[i].onRestart();
			}

		}
	}

	@Override
	public void onResume() {
		Logger.info(this, "onResume");
		super.onResume();
		// Cleared after super.onResume and before the controllers resume.
		tripState.setInBackground(false);
		for (int i = 0; i < lifecycleListeners.length; i++) {
			lifecycleListeners[i].onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (int i = 0; i < lifecycleListeners.length; i++) {
			lifecycleListeners[i].onStart();
		}
	}

	@Override
	protected void onStop() {
		Logger.info(this, "onStop");
		try {
			// A failing controller is logged and stops the remaining controllers' onStop, but
			// super.onStop still runs.
			for (int i = 0; i < lifecycleListeners.length; i++) {
				lifecycleListeners[i].onStop();
			}
		} catch (Exception e) {
			Logger.error(this, "Error occur when onStop() :" + e.toString());
			Logger.logException(e);
		}
		super.onStop();
	}

	@Override
	public void showCurrentTrip() {
		// Without an active trip, the route selected among the session's trips is shown. With
		// neither, nothing opens.
		ITrip trip = getActiveTrip();
		if (trip == null) {
			if (tripState.getTrips() != null && !tripState.getTrips().isEmpty()) {
				trip = (ITrip) tripState.getTrips().get(getRouteSelection().getSelectedIndex());
			} else {
				trip = null;
			}
		}
		if (trip != null)
			NavActivityLauncher.showTrip(this, trip);
	}

	/**
	 * The state controller serves as the navigation controller.
	 */
	@Override
	public AbstractNavController getNavController() {
		return getNavStateController();
	}

	/* --------------------------------------------------------------------------------------
	 * What the worker callback, the dialogs and the screens ask of this activity
	 * -------------------------------------------------------------------------------------- */

	/**
	 * A status reply: the session's status number as onNavStatusChanged reads it.
	 */
	public void handleStatus(int status) {
		onNavStatusChanged(status);
	}

	/**
	 * While other media plays, announcements wait.
	 */
	public void handleMediaState(boolean mediaPlaying) {
		tripState.setAnnouncementPending(mediaPlaying);
	}

	/**
	 * Exits navigation through handleErrorState.
	 */
	public void handleNavigationError() {
		handleErrorState();
	}

	public void handleResumeTracking(NavigationReply reply) {
		handleNavigationReply(reply, false);
	}

	public void handleUncertainLocation(NavigationReply reply) {
		stateController.forwardEvent(reply.getNavigationData());
	}

	public void handleRTSGPSlocation(NavigationReply reply) {
		stateController.dispatchResponse(reply.getNavigationData());
	}

	/**
	 * Removing dialog 104 takes down any GPS alert and makes its next showing be rebuilt.
	 */
	public void handleGPSRecovered() {
		tripState.setGpsError(false);
		removeDialog(104);
		stateController.refreshView();
	}

	public void handlePreRecalcState(NavigationReply reply) {
		handleBeforeUpdateRoute(reply);
	}

	public void handleResumeSelectRoute(NavigationReply reply) {
		handleRouteSelectorReply(reply);
	}

	public void handleDetour(NavigationReply reply) {
		handleDetourCompare(reply);
	}

	public void handleRecalc(NavigationReply reply) {
		handleRecalcReply(reply);
	}

	public void handleUpdateNavData(NavigationReply reply) {
		handleNavigationData(reply);
	}

	/**
	 * A guidance update; isUpdate marks a plain position update (UPDATE_NAV).
	 */
	public void updateNavigation(NavigationReply reply, boolean isUpdate) {
		handleNavigationReply(reply, isUpdate);
	}

	/**
	 * Before a reply is handled the route drawing and the traffic list are brought up to date.
	 */
	public void refreshNavigation() {
		refreshRoute(false);
		clearTripCache();
	}

	/**
	 * The route could not be had: what was pending is cleared unless a trip still runs.
	 */
	public void handleRouteFailure() {
		resetIfIdle();
	}

	/**
	 * A recalculation failed during a call: the navigator shows the error state of its footer.
	 */
	public void handleRecalcFailure() {
		tripState.setRecalculating(false);
		if (stateController.getNavigatorScreen() != null) {
			// 3 is the recalc status handed to the navigator screen; nothing happens without that
			// screen.
			stateController.getNavigatorScreen().handleRecalcStatus(3);
		}
	}

	public void retryRecalc() {
		startRetryRecalc();
	}

	/**
	 * A recalculation started: the navigator shows its recalculation footer.
	 */
	public void onRecalcStarted() {
		tripState.setRecalculating(true);
		if (stateController.getNavigatorScreen() != null) {
			stateController.getNavigatorScreen().showFooterPanel();
		}
	}

	/**
	 * The busy indicator of the title shows while a route is requested or recalculated (images 6
	 * and 7); image 0 is the plain title.
	 */
	public void showImage(int image) {
		setProgressBarIndeterminateVisibility(image == 6 || image == 7);
	}

	/**
	 * An error while the screen is going away, or of a request the user cancelled, is only
	 * recorded as the trip error. True when it was.
	 */
	public boolean recordTransactionError(NBException exception, int step) {
		// userCancelled is cleared here, so only one error per cancel is swallowed; finishing is
		// never cleared. Example: after a cancel, an error with code 1001 is stored as trip error
		// 1001 and true is returned, and the next error returns false while the screen is still
		// open.
		if (finishing || userCancelled) {
			userCancelled = false;
			if (exception != null) {
				tripState.setTripError((short) exception.getErrorCode());
			}
			return true;
		}
		return false;
	}

	/**
	 * Restarts the 60-second current-fix timeout.
	 */
	public void resetTimer() {
		scheduleTimeout();
	}

	public boolean isInBackground() {
		return tripState.isInBackground();
	}

	/**
	 * The trip is started again on its screens; with no trip the destination input opens.
	 */
	public void restartNavigation() {
		if (getTrip() != null) {
			startTrip(getTrip());
		} else {
			openDestinationInput();
		}
	}

	/**
	 * Guidance goes on after a pause or a call: GPS tracking restarts and the navigator shows.
	 */
	public void resumeNavigation() {
		startGpsTracking();
	}

	public void showNavigator() {
		stateController.showNavigatorForPerspective();
	}

	public void showPendingScreen() {
		stateController.showPendingScreen();
	}

	/**
	 * The renderer is ready: the navigator screen that fits the view mode shows.
	 */
	public void updateNavScreen() {
		stateController.updateNavigator();
	}

	/**
	 * Guidance controls are built: the menu follows them.
	 */
	public void onControlsInitialized() {
		invalidateOptionsMenu();
	}

	/**
	 * Before a screen change nothing may stay over the navigation screen: menus and the find and
	 * share choices close.
	 */
	public void setBlocking(boolean blocking) {
		if (blocking) {
			closeMenus();
		}
	}

	/**
	 * False with no trip, during a recalculation, or after arrival.
	 */
	public boolean canRecalculate() {
		return getActiveTrip() != null && !tripState.isRecalculating() && !tripState.isArrived();
	}

	/**
	 * Fails once onDestroy has cleared workerCallback.
	 */
	public void cancelCall() {
		workerCallback.cancelRequest();
	}

	public void setUserCancelled(boolean userCancelled) {
		this.userCancelled = userCancelled;
	}

	/**
	 * Ends the continue question: navigation goes on with the status, or exits.
	 */
	public void finishNavigation(int status, boolean exit) {
		// The continue dialog is removed so it is rebuilt if asked again.
		removeDialog(111);
		if (exit) {
			exitNavigation();
		} else {
			updateNavStatus(status);
		}
	}

	/**
	 * The FeatureManager's cancel of the detour feature: the detour screen closes.
	 */
	public void handleCancelAction() {
		stateController.stopDetour(false);
		stateController.refreshView();
	}

	public ITrip getNavigation() {
		return getTrip();
	}

	public NavigationActions getTripController() {
		return navSession;
	}

	public NavTripSession getNavigationManager() {
		return navTripSession;
	}

	public NavScreenManager getMapManager() {
		return stateController;
	}

	public NavUi getMapController() {
		return stateController.getNavUi();
	}

	/**
	 * The road the trip starts on, shown by the start-up header.
	 */
	public String getStartupRoadName() {
		// An empty string when there is no trip.
		return getTrip() != null ? TripUtils.getCurrentRoadLabel(this, getTrip()) : "";
	}

	/**
	 * Drives along the chosen route from the route selector.
	 */
	public void selectTrip(ITrip trip) {
		// The route mode is set before the navigation command goes out.
		getNavTripSession().setRouteMode(SelectorMode.SELECT_ROUTE);
		startNavigationFromTrip(trip);
	}

	/**
	 * Takes the chosen detour as the trip.
	 */
	public void selectDetour(ITrip trip) {
		// The view mode that was active before the comparison becomes the route mode again.
		getNavTripSession().setRouteMode(getNavTripSession().getLastViewMode());
		startTrip(trip);
	}

	/**
	 * What the app rating counts: the session, whose navigation type is its status (4 starting
	 * guidance).
	 */
	public NavigationActions getAnalysisInfo() {
		return navSession;
	}

	/**
	 * The rating feedback went out: the user is thanked.
	 */
	public void onRateFeedbackSent() {
		// Shows a short thank-you toast.
		Toast.makeText(this, com.alvedor.SCHI535.R.string.IDS_REPORT_SENT_THANK_YOU, Toast.LENGTH_SHORT).show();
	}
}
