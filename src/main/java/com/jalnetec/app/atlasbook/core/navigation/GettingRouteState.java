/*
 * Carries a route request from its asking to the route selection. onBegin asks TripSession to plan
 * the route; the route handler's events come back through TripSession's listener methods to this
 * state while it is the navigator's current one. Each event is answered on the navigation listener
 * with a status number (4 start, 2 progress, 6 routes, 3 error, 5 timeout, 0 cancel, as
 * SessionReplies uses) and the session's status.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.IntPairItem;
import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.core.message.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.NBException;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Asks for the route of the request from the position known. The routes received are stored and
 * route selection follows; the request's start, progress and end go to the screen.
 */
public class GettingRouteState extends NavState {

    GettingRouteState(NavigationRequest request, TrackingNavigator controller) {
        super(request, controller);
    }

    @Override
    protected void onBegin() {
        super.onBegin();
        // The origin is the request's own, or else the session's known position; the answer comes
        // back to onRouteReceived.
        getController().getNavigationEngine().requestRoute(getRequest());
    }

    @Override
    public void onStarted() {
        super.onStarted();
        getController().getNavListener().onResult(4, new IntPairItem(0, getController().getSession().getStatus()));
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        getController().getNavListener().onResult(2,
                new IntPairItem(progress, getController().getSession().getStatus()));
    }

    /** The routes are stored (main route first) and the selection state takes over. */
    @Override
    public void onRouteReceived(Vector routes) {
        super.onRouteReceived(routes);
        TripSessionState session = getController().getSession();
        // The earlier request's routes and trip go first, and the error is set to 3000 (none);
        // refresh raises the version so readers holding the old one read again.
        session.getRouteData().reset();
        session.getRouteData().setRouteError((short) 3000);
        session.getRouteData().refresh();
        session.getRouteData().setRoutes(routes);
        // The session keeps its own list, apart from the route data's copy.
        session.setRoutes(new ArrayList(routes));
        session.setRouteFailed(false);
        NavigationReply reply = new NavigationReply();
        reply.setType(NavigationReplyType.NAVI_REPLY_TYPE_RESUME_SELECT_ROUTE);
        reply.setLocation(TripSession.toGpsLocation(session.getLocation()));
        getController().getNavListener().onResult(6, reply);
        // The state changes only after the routes are stored and the screen told, so selection
        // starts from them.
        gotoState(NavStateKind.SELECT_ROUTE);
    }

    @Override
    public void onError(NBException error) {
        super.onError(error);
        TripSessionState session = getController().getSession();
        ErrorRequest errorRequest = new ErrorRequest(error);
        errorRequest.setStatus(session.getStatus());
        // The failure is marked before the screen hears of it; the status is set to 11 only after
        // the reply, which carries the status from before.
        session.setRouteFailed(true);
        getController().getNavListener().onResult(3, errorRequest);
        session.setStatus(11);
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        TripSessionState session = getController().getSession();
        getController().getNavListener().onResult(5, new IntPairItem(100, session.getStatus()));
        session.setStatus(11);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        TripSessionState session = getController().getSession();
        // The flag lets a repeated cancel report only once.
        if (!session.isCancelled()) {
            getController().getNavListener().onResult(0, null);
            session.setCancelled(true);
            session.setStatus(11);
        }
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        // onCancel is our own stop of the engine's request; onCancelled above is the handler
        // reporting it.
        getController().getNavigationEngine().cancelRoute();
    }
}
