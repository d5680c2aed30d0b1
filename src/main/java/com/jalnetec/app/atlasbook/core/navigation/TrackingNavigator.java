/*
 * Drives route selection and guidance through a current NavState. The static NavState.start and
 * NavState.dispatch move the navigator between states via setState, which also notifies the
 * listener. The inherited location, status, route-event and pause hooks are forwarded to whichever
 * state is current. The host must be a TripSession, because the reply listener and the guidance
 * engine are reached by casting it. A deferred-selection flag lets a state hold route selection
 * until continueSelection is called.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.core.message.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.navigation.ITrip;

public class TrackingNavigator extends RouteNavigator {

    static final String SUB_LOG_TAG = "NSE";
    static final double MIN_MOVE_METERS = 0.0005;

    /**
     * Null until NavState.start sets a state, and while it is null the forwarding hooks drop their
     * events. updateTrip and onRefresh call it without a check, so they need start to have run
     * first.
     */
    private NavState activeState;

    public TrackingNavigator(final NavigationHost host,
            final TripSessionState state,
            final NavigationListener listener) {
        super(host, state, listener);
    }

    @Override
    protected void onLocation(final Location location) {
        if (activeState != null) {
            activeState.onOneShotLocation(location);
        }
    }

    @Override
    protected void onGpsUpdate(final Location location) {
        if (activeState != null) {
            activeState.onTrackingLocation(location);
        }
    }

    @Override
    protected void onStatusChanged(final int status) {
        if (activeState != null) {
            activeState.onOneShotError(status);
        }
    }

    @Override
    protected void onRouteEvent(final int routeEvent) {
        if (activeState != null) {
            activeState.onTrackingError(routeEvent);
        }
    }

    @Override
    protected void onPause() {
        if (activeState != null) {
            activeState.onCancel();
        }
    }

    /**
     * Posts result code 6 to the UI with a resume reply for the tracking or route-selection state;
     * in any other state an empty reply is still posted. The cast needs the shared location to be
     * a GpsLocation or null.
     */
    @Override
    protected void resumeTracking() {
        NavigationReply reply = new NavigationReply();
        if (activeState instanceof TrackingState) {
            reply.setNavigationData((GpsLocation) state.getLocation());
            reply.setReplyType(NavigationReplyType.NAVI_REPLY_TYPE_RESUME_TRACKING);
        } else if (activeState instanceof SelectRouteState) {
            reply.setNavigationData((GpsLocation) state.getLocation());
            reply.setReplyType(NavigationReplyType.NAVI_REPLY_TYPE_RESUME_SELECT_ROUTE);
        }
        getUi().postResult(6, reply);
    }

    void start() {
        NavState.start(this);
    }

    /**
     * The listener is told on every call, even when the same state is set again.
     */
    void setState(final NavState state) {
        activeState = state;
        getListener().onStateChanged(activeState);
    }

    NavState getState() {
        return activeState;
    }

    void dispatchEvent(final NavigationRequest event) {
        NavState.dispatch(event, this);
    }

    void updateTrip(final ITrip trip) {
        activeState.selectRouteAndStartNav(trip);
    }

    void onRefresh() {
        activeState.triggerSelectRouteVoice();
    }

    @Override
    protected void unregisterNavigator() {
        getHost().removeNavigator(this);
    }

    void register() {
        getHost().addNavigator(this);
    }

    /** Set while route selection waits for the screen to say whether to go on. */
    private boolean selectionDeferred;

    /** The session state the navigator shares with its host. */
    TripSessionState getSession() {
        return getNavigationState();
    }

    /** Where the states send their replies. */
    NavigationReplies getNavListener() {
        // Casts the host to TripSession; a host of another type throws ClassCastException here and
        // in getNavigationEngine.
        return ((TripSession) getHost()).getEventListener();
    }

    /** The session that plans, guides and speaks. */
    TripSession getNavigationEngine() {
        return (TripSession) getHost();
    }

    /**
     * Uncertain when the fix is an uncertain GpsLocation, even with good accuracy, or when
     * hasValidLocation fails. With no location isUncertainGps is false but hasValidLocation is
     * also false, so this returns true.
     */
    boolean isLocationUncertain() {
        return isUncertainGps() || !hasValidLocation();
    }

    boolean isSelectionDeferred() {
        return selectionDeferred;
    }

    void setSelectionDeferred(boolean deferred) {
        this.selectionDeferred = deferred;
    }

    /**
     * Ends the wait of the route selection: with go on, the first route is taken; otherwise the
     * selection stays until the screen picks a route.
     */
    void continueSelection(boolean goOn) {
        // The deferral ends on every call. The first route, at index 0, goes to updateTrip only
        // with goOn, while route selection is the current state and at least one route exists.
        selectionDeferred = false;
        if (goOn && getState() instanceof SelectRouteState && getSession().getRoutes() != null
                && !getSession().getRoutes().isEmpty()) {
            updateTrip((ITrip) getSession().getRoutes().get(0));
        }
    }

    /** Starts the guidance on the selected trip. */
    void startNavigation() {
        // The host is marked navigating before guidance starts on the session.
        setHostFlag(true);
        getNavigationEngine().startGuidance();
    }
}
