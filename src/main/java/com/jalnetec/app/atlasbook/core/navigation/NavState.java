/*
 * Base of the navigation state machine. Each state holds the request and the shared
 * TrackingNavigator, receives navigation callbacks and, by default, only traces them. The static
 * start methods and dispatch choose a first state, install it with controller.setState and then
 * call its onBegin; gotoState makes the same move from inside a running state. dispatch first
 * cancels whatever state the controller holds, so a new request replaces the running one.
 * Subclasses override only the events they handle, so an event that reaches a state not expecting
 * it is logged and otherwise ignored.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.navigation.ITrip;

import java.util.Vector;

/**
 * Base state. Every callback only traces by default; subclasses override the events they handle.
 */
public class NavState implements NavigationListener {
    /**
     * Passed unchanged to every state that gotoState creates, so all states of one run report
     * through the same navigator.
     */
    private TrackingNavigator controller;
    private NavigationRequest request;

    NavState(NavigationRequest request, TrackingNavigator controller) {
        this.controller = controller;
        this.request = request;
    }

    /**
     * Starts in TrackingState with no request; the state is installed before onBegin, so
     * controller.getState already returns it while onBegin runs.
     */
    static final void start(TrackingNavigator controller) {
        NavState state = new TrackingState(null, controller);
        NavLog.info("NSE", "start with state " + state.getStateName());
        controller.setState(state);
        state.onBegin();
    }

    static final void start(NavigationRequest request, TrackingNavigator controller) {
        NavState nextState;

        // Request type 2 starts in GettingRouteState; any other type starts in OneShotGpsState.
        if (request.getType() != 2) {
            nextState = new OneShotGpsState(request, controller);
        } else {
            nextState = new GettingRouteState(request, controller);
        }

        NavLog.info("NSE", "start with state " + nextState.getStateName());
        controller.setState(nextState);
        nextState.onBegin();
    }

    @Override
    public void onStarted() {
        NavLog.trace("NSE", this.getStateName(), " get started.");
    }

    @Override
    public void onProgress(int progress) {
        NavLog.trace("NSE", this.getStateName(), " get progress " + progress);
    }

    public void onTrackingLocation(Location l) {
        NavLog.trace("NSE", this.getStateName(), " get tracking loc.");
    }

    /**
     * Builds the next state from this state's request and controller, installs it and runs its
     * onBegin. GETTING_CERTAIN_GPS maps to TrackingState.
     */
    protected final void gotoState(NavStateKind kind) {
        NavState nextState = null;

        switch (kind) {
            case GETTING_ONESHOT_GPS:
                nextState = new OneShotGpsState(request, controller);
                break;
            case GETTING_ROUTE:
                nextState = new GettingRouteState(request, controller);
                break;
            case SELECT_ROUTE:
                nextState = new SelectRouteState(request, controller);
                break;
            case GETTING_CERTAIN_GPS:
                nextState = new TrackingState(request, controller);
                break;
            // TRANSITION and any unmatched kind create no state, so the current state stays
            // installed and nothing is logged.
            default:
                break;
        }

        if (nextState != null) {
            NavLog.info("NSE", "goto state " + nextState.getStateName());
            controller.setState(nextState);
            nextState.onBegin();
        }
    }

    @Override
    public void onError(NBException error) {
        NavLog.trace("NSE", this.getStateName(), " get error " + error.getErrorCode());
    }

    /**
     * No-op apart from tracing; states that accept a user's route choice override it.
     */
    void selectRouteAndStartNav(ITrip route) {
        NavLog.trace("NSE", this.getStateName(), " selectedRouteAndStartNav.");
    }

    @Override
    public void onRouteReceived(Vector routelist) {
        NavLog.trace("NSE", this.getStateName(), " getRoute.");
    }

    @Override
    public void onCancelled() {
        NavLog.trace("NSE", this.getStateName(), " cancelled.");
    }

    public void onTrackingError(int error) {
        NavLog.trace("NSE", this.getStateName(), " get tracking error " + error);
    }

    public void onOneShotLocation(Location location) {
        NavLog.trace("NSE", this.getStateName(), " get one shot loc.");
    }

    @Override
    public void onRouteChanged(Vector routes) {
        NavLog.trace("NSE", this.getStateName(), " change route option.");
    }

    @Override
    public void onCompleted() {
        NavLog.trace("NSE", this.getStateName(), " completed.");
    }

    public void onOneShotError(int error) {
        NavLog.trace("NSE", this.getStateName(), " get one shot error " + error);
    }

    @Override
    public void onTimeout() {
        NavLog.trace("NSE", this.getStateName(), " get timed out.");
    }

    /**
     * Called by start and gotoState right after the state is installed; overriding states call
     * super first to keep the trace line.
     */
    protected void onBegin() {
        NavLog.trace("NSE", this.getStateName(), " began.");
    }

    protected void onCancel() {
        NavLog.trace("NSE", this.getStateName(), " canceled.");
    }

    void triggerSelectRouteVoice() {
        NavLog.trace("NSE", this.getStateName(), " triggerSelectRouteVoice.");
    }

    protected final TrackingNavigator getController() {
        return this.controller;
    }

    protected final NavigationRequest getRequest() {
        return request;
    }

    /**
     * The simple class name tags every trace and info line, so log output shows which concrete
     * state handled an event.
     */
    protected String getStateName() {
        return getClass().getSimpleName();
    }

    /**
     * A request while a state runs: the running state is cancelled and the request starts over
     * from its first state.
     */
    static final void dispatch(NavigationRequest request, TrackingNavigator controller) {
        NavState current = controller.getState();
        if (current != null) {
            NavLog.info("NSE", "new request in state " + current.getStateName());
            // onCancel runs before the new state is installed; in SelectRouteState it only starts
            // a thread, so that cancel work may finish after the new state has begun.
            current.onCancel();
        }
        start(request, controller);
    }

    @Override
    public void onStateChanged(NavState state) {
        // A null state is logged as "none" rather than dereferenced.
        NavLog.trace("NSE", this.getStateName(), " state changed to " + (state == null ? "none" : state.getStateName()));
    }
}
