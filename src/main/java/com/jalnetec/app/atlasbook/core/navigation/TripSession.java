package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.commonui.AsyncRequestHandler;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.IntPairItem;
import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.core.message.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.app.atlasbook.navigation.session.NavigationSession;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavController;
import com.jalnetec.nb.navigation.RouteHandler;
import com.jalnetec.nb.navigation.RouteListener;
import com.jalnetec.nb.navigation.RouteOptions;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.pal.gps.GPSPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One trip: it plans the route of a navigation request, lets the navigator's states select it,
 * follows the position and guides along the trip with the announcements. It is the navigators'
 * host, and the route handler's and the location requests' listener; the events go to the
 * navigator's current state, the replies to the screen's request handler.
 * <p>
 * A request runs: one fix for the origin, the route, the route selection, then tracking, where the
 * guidance starts with the first certain fix. Each new request (a new route, a stop added,
 * removed or changed, a reroute) starts this over from the position known.
 */
public class TripSession implements NavigationHost, RouteListener, NavigationListener {

    private static final String LOG_TAG = "TripSession";

    /** The location request names the trip asks under. */
    static final String FIX_ACCURACY = "initialnav";

    private final TripSessionState state;
    private final NavigationReplies replies = new NavigationReplies();
    private final List navigators = new ArrayList();
    private final TrackingNavigator navigator;

    private AnnouncementPlayer player;
    private NavController navController;
    private RouteHandler routeHandler;

    /** The request being planned or guided; the one a restart plans again. */
    private NavigationRequest request;
    /** The stop added before the destination, if any. */
    private Place waypoint;

    private ITrip trip;
    private boolean guiding;
    private boolean following = true;
    private boolean voiceEnabled = true;
    private boolean navigating;
    private String status = "";
    private int mapWidth;
    private int mapHeight;

    private final FixListener fixListener = new FixListener(this, false);
    private final FixListener trackListener = new FixListener(this, true);

    public TripSession(TripSessionState state) {
        this.state = state;
        this.navigator = (TrackingNavigator) RouteNavigator.createTracking(this, state, this);
        this.navigator.register();
    }

    /* ------------------------------------------------------------------
     * Commands of the navigation coordinator
     * ------------------------------------------------------------------ */

    /** Plans the route of the request; its progress and result go to the handler. */
    public void requestRoute(NavigationRequest request, AsyncRequestHandler handler) {
        setRequestHandler(handler);
        if (request.getKind() == NavigationRequest.TYPE_9) {
            // the start of the trip that the navigation session planned: the session guides it;
            // the trip is named here for the searches along the route
            NavigationSession running = NavigationSessionManager.getInstance().getActiveSession();
            setTrip(running != null ? running.getNavigationState().getCurrentTrip() : trip);
            return;
        }
        this.request = request;
        state.setCancelled(false);
        navigator.dispatchEvent(request);
    }

    /** Starts a trip: the route of the request is planned and followed. */
    public void startTrip(NavigationRequest request, AsyncRequestHandler handler) {
        requestRoute(request, handler);
    }

    /**
     * Adds a stop on the way: the route goes through the request's place. A request naming no
     * place is the position of the trip (route options changed in guidance): the trip is planned
     * again from there.
     */
    public void addStop(NavigationRequest stop, AsyncRequestHandler handler) {
        if (stop.getDestinationPlace() == null && stop.getOriginPlace() == null) {
            reroute(stop, handler);
            return;
        }
        setWaypoint(stop);
        replan(handler);
    }

    public void insertStop(NavigationRequest stop, AsyncRequestHandler handler) {
        addStop(stop, handler);
    }

    /** Replaces the stop with the request's place. */
    public void updateStop(NavigationRequest stop, AsyncRequestHandler handler) {
        addStop(stop, handler);
    }

    /** Removes the stop; the route goes straight to the destination again. */
    public void removeStop(NavigationRequest stop, AsyncRequestHandler handler) {
        waypoint = null;
        replan(handler);
    }

    /** Plans the trip again with the request (new options, a new destination). */
    public void updateTrip(NavigationRequest update, AsyncRequestHandler handler) {
        mergeRequest(update);
        replan(handler);
    }

    /**
     * Plans the route again from the position known (off route, or asked by the user). The trip of
     * a running navigation session is that session's: it plans it again with its route option
     * (a request naming the destination alone, after a reroute, from the device's position) and
     * the handler hears the outcome.
     */
    public void reroute(NavigationRequest update, AsyncRequestHandler handler) {
        NavigationSession running = NavigationSessionManager.getInstance().getActiveSession();
        if (running != null) {
            setRequestHandler(handler);
            running.reroute(update != null && update.getPlaceIndex() == NavigationRequest.PLACE_INDEX_ORIGIN,
                    new SessionReplies(replies));
            return;
        }
        if (update != null) {
            mergeRequest(update);
        }
        replan(handler);
    }

    public void setDestination(NavigationRequest destination) {
        mergeRequest(destination);
    }

    public void setWaypoint(NavigationRequest stop) {
        if (stop != null && stop.getDestinationPlace() != null) {
            waypoint = stop.getDestinationPlace();
        } else if (stop != null && stop.getOriginPlace() != null) {
            waypoint = stop.getOriginPlace();
        }
    }

    /** Starts the guidance on the selected trip. */
    public void startGuidance() {
        if (trip == null) {
            return;
        }
        guiding = true;
        navigating = true;
        state.setActive(true);
        state.setStatus(2);
        getSession().resetFirstPlay();
        navController.announce(0, trip);
    }

    /** Ends the trip: guidance and tracking stop; the route stays for the summary. */
    public void stopTrip() {
        stop();
        state.setActive(false);
    }

    /** Ends the navigation: guidance, tracking and route requests stop. */
    public void stopNavigation() {
        stop();
        cancelRoute();
        navigating = false;
        setNavigating(false);
    }

    /** The screen went to the background: the running state is told. */
    public void pause() {
        navigator.onPause();
    }

    /** Plans the current request again; with reset, the state of the last trip goes first. */
    public void restart(boolean reset) {
        stop();
        if (reset) {
            state.reset();
        }
        if (request != null) {
            state.setCancelled(false);
            navigator.dispatchEvent(request);
        }
    }

    /** Stops everything and lets go of the announcements. */
    public void release() {
        stopNavigation();
        navigator.unregisterNavigator();
        if (player != null) {
            player.release();
            player = null;
        }
        navController = null;
        replies.setHandler(null);
    }

    public void setRequestHandler(AsyncRequestHandler handler) {
        if (handler != null) {
            replies.setHandler(handler);
        }
    }

    /** The map's size, which the guidance view fits the route into. */
    public void setMapBounds(Integer width, Integer height) {
        this.mapWidth = width == null ? 0 : width.intValue();
        this.mapHeight = height == null ? 0 : height.intValue();
    }

    public int[] getMapBounds() {
        return new int[] { mapWidth, mapHeight };
    }

    /** Whether the map follows the position. */
    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setVoiceEnabled(Boolean enabled) {
        voiceEnabled = enabled == null || enabled.booleanValue();
        getSession().setMuted(!voiceEnabled);
    }

    /* ------------------------------------------------------------------
     * What the coordinator and the announcements read
     * ------------------------------------------------------------------ */

    /** The session itself stands for the guidance controller. */
    public TripSession getController() {
        return this;
    }

    public NavigationReplies getEventListener() {
        return replies;
    }

    public NavigationReplies getReplyHandler() {
        return replies;
    }

    public TripSessionState getNavigation() {
        return state;
    }

    /** The route id of the trip guided (what a search along the route names); null without one. */
    public byte[] getTripState() {
        return trip == null || trip.getRouteInfo() == null ? null : trip.getRouteInfo().getRouteID();
    }

    /** The position on the trip, as a GPS position; null before the first fix. */
    public GPSPosition getRouteState() {
        return toGpsPosition(state.getLocation());
    }

    /** The destination of the trip; null without one. */
    public Location getGuidanceState() {
        Place destination = trip != null && trip.getRouteInfo() != null ? trip.getRouteInfo().getDestination()
                : request != null ? request.getDestinationPlace() : null;
        return destination == null ? null : destination.getLocation();
    }

    public ITrip getTrip() {
        return trip;
    }

    public boolean isGuiding() {
        return guiding;
    }

    /** Sets the session status (see TripSessionState.getStatus). */
    public void setStatus(int status) {
        state.setStatus(status);
    }

    /** Back in the foreground: the screen is told where the trip stands. */
    public void resume() {
        navigator.resumeTracking();
    }

    /** The user picked the route at this index. */
    public void selectRoute(int index, ITrip selected) {
        state.setSelectedRoute(index);
        if (selected != null) {
            navigator.updateTrip(selected);
        }
    }

    /* ------------------------------------------------------------------
     * The engine the states use
     * ------------------------------------------------------------------ */

    public TripSession getTripManager() {
        return this;
    }

    /** The trip the guidance follows. */
    public void setActiveRoute(ITrip route) {
        setTrip(route);
    }

    /** Stops the route request of changed options. */
    public void cancelChangeRouteOptions() {
        cancelRoute();
    }

    public AnnouncementPlayer getVoicePlayer() {
        return getSession();
    }

    void requestFix() {
        AppContext.getInstance().getLocationManager().requestLocation(fixListener, FIX_ACCURACY, fixListener);
    }

    void cancelFix() {
        AppContext.getInstance().getLocationManager().cancelRequest(fixListener);
    }

    void startTracking() {
        AppContext.getInstance().getLocationManager().requestLocationUpdate(trackListener, trackListener);
    }

    void stopTracking() {
        AppContext.getInstance().getLocationManager().cancelRequest(trackListener);
    }

    /** Plans the route of the request from the position known; the answer comes to onRoute. */
    void requestRoute(NavigationRequest current) {
        if (current == null) {
            onError(new NBException(RouteHandler.ERROR_BAD_DESTINATION));
            return;
        }
        Place origin = current.getOriginPlace();
        if (origin == null || origin.getLocation() == null) {
            origin = toPlace(state.getLocation());
        }
        Place destination = waypoint != null ? waypoint : current.getDestinationPlace();
        RouteParameters parameters = current.getRouteParameters();
        if (parameters == null) {
            parameters = new RouteParameters(origin, destination, toRouteOptions(state.getRouteProfile()),
                    current.getDetourParameters());
        }
        if (state.getRouteProfile() != null) {
            navigator.configureRoute(parameters, state.getRouteProfile(), false);
        }
        if (routeHandler == null) {
            routeHandler = RouteHandler.getHandler(this, AppContext.getInstance().getNbContext());
        }
        routeHandler.startRequest(parameters);
    }

    void cancelRoute() {
        if (routeHandler != null) {
            routeHandler.cancelRequest();
        }
    }

    /** A position for the guidance. */
    void onFix(android.location.Location location) {
        if (guiding && trip != null && location != null) {
            navController.updateGpsLocation(trip, toGpsPosition(location));
        }
    }

    private void replan(AsyncRequestHandler handler) {
        stop();
        if (request != null) {
            requestRoute(request, handler);
        }
    }

    private void mergeRequest(NavigationRequest update) {
        if (update == null) {
            return;
        }
        if (request == null || update.getDestinationPlace() != null) {
            request = update;
        }
    }

    /* ------------------------------------------------------------------
     * NavigationHost
     * ------------------------------------------------------------------ */

    public void dispatchEvent(NavigationRequest e) {
        navigator.dispatchEvent(e);
    }

    public void setTrip(ITrip trip) {
        this.trip = trip;
    }

    public AsyncRequestHandler getUi() {
        return replies.getHandler();
    }

    public void addNavigator(RouteNavigator navigator) {
        if (!navigators.contains(navigator)) {
            navigators.add(navigator);
        }
    }

    public void removeNavigator(RouteNavigator navigator) {
        navigators.remove(navigator);
    }

    public void setStatus(String status, boolean scrRotationFlag) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public NavController getNavController() {
        getSession();
        return navController;
    }

    /** The announcements of the trip; made on first use with the guidance controller. */
    public AnnouncementPlayer getSession() {
        if (player == null) {
            player = new AnnouncementPlayer(AppContext.getInstance().getContext(), this);
            navController = new NavController(player);
            player.setNavController(navController);
        }
        return player;
    }

    /** Starts following the position (the tracking state does so itself once a route is chosen). */
    public void start() {
        startTracking();
    }

    /** Stops the guidance and the position requests; the trip stays. */
    public void stop() {
        guiding = false;
        cancelFix();
        stopTracking();
        if (player != null) {
            player.stopPlayback();
        }
    }

    /* ------------------------------------------------------------------
     * RouteListener: the route handler's events go to the current state
     * ------------------------------------------------------------------ */

    public void onRoute(ITrip[] trips, RouteHandler handler) {
        Vector routes = new Vector();
        for (int i = 0; trips != null && i < trips.length; i++) {
            routes.add(trips[i]);
        }
        NavState current = navigator.getState();
        if (current == null) {
            return;
        }
        if (current instanceof SelectRouteState) {
            current.onRouteChanged(routes);
        } else {
            current.onRouteReceived(routes);
        }
    }

    public void onRequestStart(NBHandler handler) {
        onStarted();
    }

    public void onRequestProgress(int percentage, NBHandler handler) {
        onProgress(percentage);
    }

    public void onRequestComplete(NBHandler handler) {
        onCompleted();
    }

    public void onRequestCancelled(NBHandler handler) {
        onCancelled();
    }

    public void onRequestError(NBException exception, NBHandler handler) {
        onError(exception);
    }

    public void onRequestTimedOut(NBHandler handler) {
        onTimeout();
    }

    /* NavigationListener: the navigator's own events, passed to its current state. */

    public void onStarted() {
        if (navigator.getState() != null) {
            navigator.getState().onStarted();
        }
    }

    public void onProgress(int progress) {
        if (navigator.getState() != null) {
            navigator.getState().onProgress(progress);
        }
    }

    public void onError(NBException error) {
        if (navigator.getState() != null) {
            navigator.getState().onError(error);
        }
    }

    public void onRouteReceived(Vector routes) {
        if (navigator.getState() != null) {
            navigator.getState().onRouteReceived(routes);
        }
    }

    public void onCancelled() {
        if (navigator.getState() != null) {
            navigator.getState().onCancelled();
        }
    }

    public void onRouteChanged(Vector routes) {
        if (navigator.getState() != null) {
            navigator.getState().onRouteChanged(routes);
        }
    }

    public void onCompleted() {
        // A route request is complete once its trips arrived; guidance goes on.
        Logger.debug(LOG_TAG, "route request complete");
    }

    public void onTimeout() {
        if (navigator.getState() != null) {
            navigator.getState().onTimeout();
        }
    }

    public void onStateChanged(NavState newState) {
        Logger.debug(LOG_TAG, "state " + (newState == null ? "none" : newState.getStateName()));
    }

    /* ------------------------------------------------------------------
     * Conversions
     * ------------------------------------------------------------------ */

    static GpsLocation toGpsLocation(android.location.Location location) {
        if (location == null || location instanceof GpsLocation) {
            return (GpsLocation) location;
        }
        return new GpsLocation(location, "gps".equals(location.getProvider()));
    }

    static GPSPosition toGpsPosition(android.location.Location location) {
        if (location == null) {
            return null;
        }
        GPSPositionData position = new GPSPositionData();
        position.setLatitude(location.getLatitude());
        position.setLongitude(location.getLongitude());
        position.setHeading(location.hasBearing() ? location.getBearing() : -999);
        position.setSpeed(location.getSpeed());
        position.setTime(location.getTime() / 1000);
        position.setUncertaintyPerp((int) location.getAccuracy());
        return position;
    }

    private static Place toPlace(android.location.Location location) {
        Place place = new Place();
        Location l = new Location();
        if (location != null) {
            l.setLatitude(location.getLatitude());
            l.setLongitude(location.getLongitude());
        } else {
            l.setLatitude(Location.UNKNOWN);
            l.setLongitude(Location.UNKNOWN);
        }
        place.setLocation(l);
        return place;
    }

    /** The route options of the trip's profile: vehicle, speed cameras and the roads avoided. */
    private static RouteOptions toRouteOptions(NavPreference profile) {
        if (profile == null) {
            return new RouteOptions("", 0, 0, 0, 0, 0);
        }
        int avoid = 0;
        for (int flag = 1; flag <= 16; flag <<= 1) {
            if (profile.isAvoided(flag)) {
                avoid |= flag;
            }
        }
        return new RouteOptions("", 0, profile.getVehicleType(), avoid, profile.getCameraType(), 0);
    }

    /** A navigation session's route request, told to the screen's handler as the trip's own are. */
    static class SessionReplies implements RouteListener {
        final NavigationReplies replies;

        SessionReplies(NavigationReplies replies) {
            this.replies = replies;
        }

        public void onRoute(ITrip[] trips, RouteHandler handler) {
            replies.onResult(6, new NavigationReply(NavigationReplyType.NAVI_REPLY_TYPE_RESUME_SELECT_ROUTE));
        }

        public void onRequestStart(NBHandler handler) {
            replies.onResult(4, null);
        }

        public void onRequestProgress(int percentage, NBHandler handler) {
            replies.onResult(2, new IntPairItem(percentage, 0));
        }

        public void onRequestComplete(NBHandler handler) {
            replies.onResult(1, null);
        }

        public void onRequestCancelled(NBHandler handler) {
            replies.onResult(0, null);
        }

        public void onRequestError(NBException exception, NBHandler handler) {
            replies.onResult(3, new ErrorRequest(exception));
        }

        public void onRequestTimedOut(NBHandler handler) {
            replies.onResult(5, null);
        }
    }

    /**
     * The location requests of the trip: the origin's fix goes to the navigator as a one-shot
     * fix, the tracked fixes as GPS updates.
     */
    static class FixListener implements LocationCallback {
        final TripSession session;
        final boolean tracking;

        FixListener(TripSession session, boolean tracking) {
            this.session = session;
            this.tracking = tracking;
        }

        public void onLocation(android.location.Location location) {
            if (tracking) {
                session.navigator.onGpsUpdate(location);
            } else {
                session.navigator.onLocation(location);
            }
        }

        public void onLocationError(int errorCode) {
            if (tracking) {
                session.navigator.onRouteEvent(errorCode);
            } else {
                session.navigator.onStatusChanged(errorCode);
            }
        }
    }
}
