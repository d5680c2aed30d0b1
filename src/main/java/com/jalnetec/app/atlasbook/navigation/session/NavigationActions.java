package com.jalnetec.app.atlasbook.navigation.session;

import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.atlasbook.navigation.state.NavigationMode;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The state of one navigation session: its ends, route option, trips, status and the flags the
 * navigation screens read. Screens reach it as their navSession (and under the other names the
 * activity gives it); the session updates it as routes arrive and GPS fixes move the trip.
 * <p>
 * The status numbers are the ones the screens compare: -1 none, 1 route planned, 2 tracking GPS
 * for the route, 3 changing route options, 4 starting guidance, 5 initial guidance screen, 6
 * navigating, 7 updating the route, 8 confirming a recalculation, 10 waiting to retry, 12
 * arrived.
 */
public class NavigationActions {
	private final int sessionId;
	private final NavTripSession view;
	private int status = -1;
	private NavigationMode mode = NavigationMode.Navigation;
	private CallState callState = CallState.NONE;
	private Place origin;
	private Place destination;
	private int routeOption = -1;
	private int routeOptionDefault = -1;
	private ArrayList trips = new ArrayList();
	private ITrip currentTrip;
	private short tripError = 3000;
	private DetourParameters detourParameters;
	private Vector[] detourAvoids = new Vector[4];

	private boolean preparing;
	private boolean replaying;
	private boolean tracking;
	private boolean rerouting;
	private boolean detour;
	private boolean active;
	private boolean ended;
	private boolean tripStarted;
	private boolean guiding;
	private boolean recalculating;
	private boolean arriving;
	private boolean arrived;
	private boolean gpsError;
	private boolean routeStarted;
	private boolean routeStopSent;
	private boolean returnedToNav;
	private boolean tripDownloaded;
	private boolean inBackground;
	private boolean announcementPending;
	private long offRouteSince;
	private boolean muted;

	NavigationActions(int sessionId, NavTripSession view) {
		this.sessionId = sessionId;
		this.view = view;
	}

	public int getSessionId() {
		return sessionId;
	}

	/* ----------------------------- status ----------------------------- */

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		// Arrival is status 12, and only status 12, from here on.
		arrived = status == 12;
	}

	public int getState() {
		return status;
	}

	public int getNavStatus() {
		return status;
	}

	public void setNavStatus(int status) {
		setStatus(status);
	}

	public int getNavState() {
		return status;
	}

	public int getTripStatus() {
		return status;
	}

	public int getStatusCode() {
		return status;
	}

	public int getNavigationType() {
		return status;
	}

	/**
	 * Back to a planned route: status 1, no guidance, no recalculation and no arrival.
	 */
	public void resetStatus() {
		setStatus(1);
		guiding = false;
		recalculating = false;
		arriving = false;
		gpsError = false;
		callState = CallState.NONE;
	}

	public boolean isArrived() {
		return arrived;
	}

	public void setArriving(boolean arriving) {
		this.arriving = arriving;
	}

	/* ----------------------------- mode ----------------------------- */

	public NavigationMode getMode() {
		return mode;
	}

	public NavigationMode getNavigationMode() {
		return mode;
	}

	/**
	 * The mode by its number, the NavigationMode ordinal.
	 */
	public void setMode(int mode) {
		this.mode = NavigationMode.values()[mode];
	}

	/**
	 * The type of the navigation screen shown (11 the map navigator), -1 before one shows.
	 */
	public int getNavMode() {
		return view.getCurrentStep();
	}

	/**
	 * Guidance is starting: the trip is tracked but not yet navigated (status 2, 4 or 5).
	 */
	public boolean isStartupMode() {
		return status == 2 || status == 4 || status == 5;
	}

	public boolean isRouteSelectionMode() {
		return status == 3 || status == 8;
	}

	/* ----------------------------- ends and route option ----------------------------- */

	public Place getOrigin() {
		return origin;
	}

	public void setOrigin(Place origin) {
		this.origin = origin;
	}

	public Place getDestination() {
		return destination;
	}

	public void setDestination(Place destination) {
		this.destination = destination;
	}

	public Place getOriginId() {
		return origin;
	}

	public Place getDestinationId() {
		return destination;
	}

	/**
	 * True when the origin is a place of its own rather than the device's position.
	 */
	public boolean hasCustomOrigin() {
		return origin != null && origin.getLocation() != null && origin.getLocation().getType() != 5;
	}

	public int getRouteOption() {
		return routeOption;
	}

	/**
	 * The first option set stays as the one resetRouteOption goes back to.
	 */
	public void setRouteOption(int routeOption) {
		if (routeOptionDefault == -1) {
			routeOptionDefault = routeOption;
		}
		this.routeOption = routeOption;
	}

	public void resetRouteOption() {
		routeOption = routeOptionDefault;
	}

	public int getProfileId() {
		return routeOption;
	}

	public int getNavProfileId() {
		return routeOption;
	}

	public int getRouteProfileId() {
		return routeOption;
	}

	public boolean isRouteSet() {
		return origin != null && destination != null;
	}

	/* ----------------------------- trips ----------------------------- */

	public ArrayList getTrips() {
		return trips;
	}

	public ArrayList getRouteList() {
		return trips;
	}

	public ArrayList getRoutes() {
		return trips;
	}

	/**
	 * The planned trips replace the earlier ones; the first becomes the current trip.
	 */
	public void setTrips(ITrip[] planned) {
		trips = new ArrayList();
		for (int i = 0; i < planned.length; i++) {
			trips.add(planned[i]);
		}
		currentTrip = planned.length > 0 ? planned[0] : null;
	}

	public ITrip getCurrentTrip() {
		return currentTrip;
	}

	public void setCurrentTrip(ITrip trip) {
		this.currentTrip = trip;
	}

	public ITrip getCurrentRoute() {
		return currentTrip;
	}

	public ITrip getTrip() {
		return currentTrip;
	}

	public void setTrip(ITrip trip) {
		this.currentTrip = trip;
	}

	public ITrip getRoute() {
		return currentTrip;
	}

	/**
	 * The route id of the current trip, null without one.
	 */
	public byte[] getRouteId() {
		return currentTrip != null && currentTrip.getRouteInfo() != null ? currentTrip.getRouteInfo().getRouteID() : null;
	}

	public short getTripError() {
		return tripError;
	}

	public void setTripError(short tripError) {
		this.tripError = tripError;
	}

	/**
	 * Drops the trips; the session keeps its ends and route option for the next request.
	 */
	public void resetTrip() {
		trips = new ArrayList();
		currentTrip = null;
		tripStarted = false;
		guiding = false;
	}

	public void setTripDownloaded(boolean tripDownloaded) {
		this.tripDownloaded = tripDownloaded;
	}

	public void setDetourParameters(DetourParameters detourParameters) {
		this.detourParameters = detourParameters;
	}

	public DetourParameters getDetourParameters() {
		return detourParameters;
	}

	/**
	 * The stretches avoided by a detour of the given type (0 whole route, 3 an incident).
	 */
	public void setDetourAvoids(int detourType, Vector avoids) {
		detourAvoids[detourType] = avoids;
	}

	/* ----------------------------- life cycle ----------------------------- */

	public boolean isPreparing() {
		return preparing;
	}

	public void setPreparing(boolean preparing) {
		this.preparing = preparing;
	}

	public boolean isReplaying() {
		return replaying;
	}

	public void setReplaying(boolean replaying) {
		this.replaying = replaying;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * A route shows, from planning until the session ends.
	 */
	public boolean isNavigating() {
		return active && !ended && currentTrip != null;
	}

	/**
	 * Turn-by-turn guidance runs.
	 */
	public boolean isGuiding() {
		return active && !ended && guiding;
	}

	public void setGuiding(boolean guiding) {
		this.guiding = guiding;
	}

	public boolean isNavigationStarted() {
		return guiding;
	}

	public boolean isStarted() {
		return tripStarted;
	}

	public void setTripStarted(boolean tripStarted) {
		this.tripStarted = tripStarted;
	}

	public boolean isEnded() {
		return ended;
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
		if (ended) {
			active = false;
			guiding = false;
		}
	}

	public boolean isTripRunning() {
		return tripStarted && !ended && currentTrip != null;
	}

	public boolean isTripPending() {
		return !tripStarted && !ended && currentTrip != null && callState == CallState.REQUESTING_ROUTE;
	}

	/**
	 * Leaving a guided trip asks first; a planned route closes at once.
	 */
	public boolean isConfirmExitRequired() {
		return guiding && !arrived;
	}

	public boolean isRouteStarted() {
		return routeStarted;
	}

	public void setRouteStarted(boolean routeStarted) {
		this.routeStarted = routeStarted;
		if (routeStarted) {
			routeStopSent = false;
		}
	}

	public boolean isRouteStopSent() {
		return routeStopSent;
	}

	public void setRouteStopSent(boolean routeStopSent) {
		this.routeStopSent = routeStopSent;
	}

	/**
	 * Navigation is paused while its screen is in the background.
	 */
	public boolean isPaused() {
		return inBackground;
	}

	public boolean isInBackground() {
		return inBackground;
	}

	public void setInBackground(boolean inBackground) {
		this.inBackground = inBackground;
	}

	public void setReturnedToNav(boolean returnedToNav) {
		this.returnedToNav = returnedToNav;
	}

	public void setAnnouncementPending(boolean announcementPending) {
		this.announcementPending = announcementPending;
	}

	/* ----------------------------- route tracking ----------------------------- */

	public void setTracking(boolean tracking) {
		this.tracking = tracking;
	}

	public boolean isRerouting() {
		return rerouting;
	}

	public void setRerouting(boolean rerouting) {
		this.rerouting = rerouting;
	}

	public boolean isDetour() {
		return detour;
	}

	public void setDetour(boolean detour) {
		this.detour = detour;
	}

	/**
	 * A new route from where the trip stands may be asked while guidance runs.
	 */
	public boolean isRerouteAllowed() {
		return guiding && !arrived;
	}

	public boolean isRecalculating() {
		return recalculating;
	}

	public void setRecalculating(boolean recalculating) {
		this.recalculating = recalculating;
	}

	public boolean isRetrying() {
		return status == 10;
	}

	/**
	 * Waits the given milliseconds for the current fix, then asks for it again.
	 */
	public void scheduleRetry(short delayMillis) {
		setStatus(10);
		callState = CallState.PENDING;
		new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new RetryRunnable(this), delayMillis);
	}

	/**
	 * Marks the moment the trip left the route; 0 when it is on the route.
	 */
	public void setOffRoute(boolean offRoute) {
		if (!offRoute) {
			offRouteSince = 0;
		} else if (offRouteSince == 0) {
			offRouteSince = System.currentTimeMillis();
		}
	}

	public boolean isOffRoute() {
		return offRouteSince != 0;
	}

	/**
	 * Milliseconds since the trip left the route, 0 while on it.
	 */
	public long getOffRouteDuration() {
		return offRouteSince == 0 ? 0 : System.currentTimeMillis() - offRouteSince;
	}

	/* ----------------------------- calls and GPS ----------------------------- */

	public CallState getCallState() {
		return callState;
	}

	public void setCallState(CallState callState) {
		this.callState = callState;
	}

	public boolean hasGpsError() {
		return gpsError;
	}

	public void setGpsError(boolean gpsError) {
		this.gpsError = gpsError;
	}

	public boolean isCallInProgress() {
		return callState == CallState.REQUESTING_CURRENT_FIX || callState == CallState.REQUESTING_ROUTE;
	}

	public boolean isCallSucceeded() {
		return callState == CallState.NONE && tripError == 3000;
	}

	public boolean isCallEnded() {
		return callState != CallState.TIME_OUT_AND_VOICE_CALLING;
	}

	public boolean isInCall() {
		return callState == CallState.TIME_OUT_AND_VOICE_CALLING;
	}

	/* ----------------------------- what the screens show ----------------------------- */

	/**
	 * Planning shows the route without the guidance controls.
	 */
	public boolean isPassiveMode() {
		return mode == NavigationMode.Plan_trip;
	}

	/**
	 * While a call keeps the route from updating, the screen locks its menus.
	 */
	public boolean isLockedOut() {
		return callState == CallState.TIME_OUT_AND_VOICE_CALLING;
	}

	public boolean isMenuDisabled() {
		return status == -1;
	}

	public boolean isGlDisabled() {
		return false;
	}

	public boolean isArrowsDisabled() {
		return mode == NavigationMode.Plan_trip;
	}

	/**
	 * While muted the session's announcements are not played.
	 */
	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public boolean isPedestrianLayerHidden() {
		return true;
	}

	public boolean isSpeedInfoHidden() {
		return mode == NavigationMode.Plan_trip;
	}

	public boolean isSpeedLimitHidden() {
		return mode == NavigationMode.Plan_trip;
	}

	public boolean isParkingSearch() {
		return false;
	}

	public boolean isAlternateRoutesEnabled() {
		return false;
	}

	public boolean hasWaypoints() {
		return false;
	}

	/**
	 * The current fix accuracy level asked of GPS: 1 while guiding, 0 otherwise.
	 */
	public int getTrackingLevel() {
		return guiding ? 1 : 0;
	}

	/**
	 * Leaves route selection: the route stays as planned.
	 */
	public void cancelRouteSelection() {
		if (isRouteSelectionMode()) {
			setStatus(currentTrip != null ? 1 : -1);
		}
	}
}
