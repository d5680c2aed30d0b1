/*
 * Handles route selection. It forwards progress, error, timeout, completion and route events to
 * the navigator's listener as numbered results, and keeps the shared TripSessionState status in
 * step. On begin it either resumes a deferred selection or takes the first route and moves to
 * TrackingState. A user's choice arrives through selectRouteAndStartNav, which sets the trip and
 * then either waits for a certain location or starts navigation. Cancel work runs on a
 * CancelRouteThread that synchronizes on lock and clears cancelThread when done.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.IntPairItem;
import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.core.message.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.navigation.ITrip;

import java.util.Vector;

public class SelectRouteState extends NavState {
    /**
     * Shared with CancelRouteThread, which holds it while cancelling and while resetting
     * cancelThread.
     */
    Object lock = new Object();
    /**
     * Non-null while a cancel thread is pending; onCancel checks it to skip starting another.
     */
    Thread cancelThread;
    /**
     * Taken from the navigator at construction; it carries routes, status, saved status and the
     * cancelled flag across states.
     */
    private TripSessionState session;

    @Override
    protected void onBegin() {
        super.onBegin();
        // A deferred selection is resumed through the controller instead of starting automatically
        // with the first route.
        if (getController().isSelectionDeferred()) {
            getController().continueSelection(true);
        } else {
            startNavigation();
        }
    }

    @Override
    protected void onCancel() {
        // Only a cancel made while no thread is pending starts one; CancelRouteThread resets
        // cancelThread to null when it finishes, so a later cancel starts a new thread.
        if (this.cancelThread == null) {
            super.onCancel();
            this.cancelThread = new CancelRouteThread(this,
                    "CANCEL_CHANGE_ROUTE_OPTIONS");
            this.cancelThread.start();

        }
    }

    /**
     * Makes the session's first route current and active in both the route data and the trip
     * manager, switches to TrackingState, then sends result 6 with the location marked uncertain.
     * With no routes nothing happens and this state stays installed.
     */
    private void startNavigation() {
        ITrip nextTrip = null;
        if (session.getRouteData().getRoutes() != null && !session.getRouteData().getRoutes().isEmpty()) {
            nextTrip = (ITrip) session.getRouteData().getRoutes().get(0);
        }

        if (nextTrip != null) {
            session.getRouteData().setCurrentTrip(nextTrip);
            session.getRouteData().refresh();
            session.getRouteData().activate();

            getController().getNavigationEngine().getTripManager().setActiveRoute(nextTrip);
            getController().getNavigationEngine().setTrip(nextTrip);

            // The switch comes before the listener call, so the controller already holds
            // TrackingState when the listener gets the reply.
            gotoState(NavStateKind.GETTING_CERTAIN_GPS);
            getController().getNavListener().onResult(
                    6,
                    new NavigationReply(
                            (GpsLocation) session.getLocation(),
                            NavigationReplyType.NAVI_REPLY_TYPE_LOCATION_UNCERTAIN));
        }

    }

    SelectRouteState(NavigationRequest request, TrackingNavigator navigator) {
        super(request, navigator);
        session = navigator.getSession();
    }

    @Override
    public void onStarted() {
        super.onStarted();
        // Clears a cancelled flag left by an earlier request, so onCancelled and onRouteChanged
        // act on their events again.
        session.setCancelled(false);

        getController().getNavListener().onResult(4,
                new IntPairItem(0, session.getStatus()));
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);

        if (getController().getNavListener() != null) {
            getController().getNavListener().onResult(2,
                    new IntPairItem(progress, session.getStatus()));
        }
    }

    @Override
    public void onTrackingLocation(Location loc) {
        super.onTrackingLocation(loc);
        getController().getNavListener().onResult(6,
                new NavigationReply((GpsLocation) loc,
                NavigationReplyType.NAVI_REPLY_TYPE_SELECT_ROUTE_TRACKING_GPS));
    }

    @Override
    public void onError(NBException error) {
        super.onError(error);
        // The reply carries the status from before it is changed to 11, so the listener sees the
        // status the session had when the error arrived.
        ErrorRequest errorRequest = new ErrorRequest(error);
        errorRequest.setStatus(session.getStatus());
        if (getController().getNavListener() != null) {
            getController().getNavListener().onResult(3, errorRequest);
        }
        // Status 11 is also what onCancelled, onCompleted and onTimeout set.
        session.setStatus(11);
    }

    @Override
    void selectRouteAndStartNav(ITrip route) {
        super.selectRouteAndStartNav(route);
        getController().getNavigationEngine().setTrip(route);
        // An uncertain location moves to TrackingState and sends result 6 flagged uncertain;
        // otherwise the controller starts navigation at once.
        boolean uncertain = getController().isLocationUncertain();
        Logger.debug(this, "selectedRouteAndStartNav is uncertain: " + uncertain);
        if (uncertain) {
            gotoState(NavStateKind.GETTING_CERTAIN_GPS);
            getController().getNavListener().onResult(
                    6,
                    new NavigationReply(
                            (GpsLocation) session.getLocation(),
                            NavigationReplyType.NAVI_REPLY_TYPE_LOCATION_UNCERTAIN));
        } else {
            getController().startNavigation();
        }

        // Status becomes 2 only when no partial-route status is saved, that is, while the saved
        // status is -1.
        if (session.getSavedStatus() == -1) {
            session.setStatus(2);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Once the flag is set, further cancellations send nothing, so the listener gets result 0
        // once until onStarted clears the flag.
        if (session.isCancelled() == true) {
        } else {
            if (getController().getNavListener() != null) {
                getController().getNavListener().onResult(0, null);
            }

            session.setCancelled(true);
            session.setStatus(11);
        }
    }

    @Override
    public void onRouteChanged(Vector routes) {

        super.onRouteChanged(routes);

        // Precondition: routes holds at least one entry, since get(0) is read unchecked; only this
        // first route decides partial handling and the route error.
        ITrip trip = (ITrip) routes.get(0);
        // A partial route saves the current status, and a later full route restores it and resets
        // the saved value to -1. Example: with status 5, a partial route saves 5; the next full
        // route sets status 5 and saved -1.
        if (trip.isPartialRoute()) {
            session.setSavedStatus(session.getStatus());
        } else {
            if (session.getSavedStatus() != -1) {
                session.setStatus(session.getSavedStatus());
                session.setSavedStatus(-1);
            }
        }

        // The partial-status bookkeeping above still runs after cancellation; only the route-data
        // update and the listener reply are skipped.
        if (session.isCancelled() == true) {

            NavLog.warn("NSE", this.getStateName(), "request has cancelled.");
        } else {

            short routeError = trip.getRouteInfo().getRouteError();

            // Only route error 3000 rebuilds the route data from these routes; any other value
            // records the error and leaves the stored routes in place.
            if (routeError != 3000) {

                session.getRouteData().setRouteError(routeError);
            } else {
                session.getRouteData().reset();
                session.getRouteData().setRouteError((short) 3000);
                session.getRouteData().refresh();
                session.getRouteData().setRoutes(routes);
            }

            session.setRouteFailed(routeError != 3000);

            TripUtils.ignore("onRouteForChangeRouteOptionsProcessed");

            // The reply is result 6 of type RESUME_SELECT_ROUTE and carries the session location.
            NavigationReply reply = new NavigationReply();
            reply.setType(NavigationReplyType.NAVI_REPLY_TYPE_RESUME_SELECT_ROUTE);
            reply.setLocation((GpsLocation) session.getLocation());

            if (getController().getNavListener() != null) {
                getController().getNavListener().onResult(6, reply);
                TripUtils.ignore("SEND RESULT");
            } else {
                TripUtils.ignore("mNavListener is null");
            }

        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        if (getController().getNavListener() != null) {
            // Completion reports the pair (0, 8) whatever the session status is.
            getController().getNavListener().onResult(1,
                    new IntPairItem(0, 8));
        }
        session.setStatus(11);
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        if (getController().getNavListener() != null) {
            // Timeout reports 100 together with the status from before it becomes 11.
            getController().getNavListener().onResult(5,
                    new IntPairItem(100, session.getStatus()));
        }
        session.setStatus(11);
    }

    /**
     * trigger voice tip
     */
    @Override
    void triggerSelectRouteVoice() {
        // The volume is read from preferences on every call, so a changed setting applies to the
        // next tip.
        int volume = AppPreferences2.getInstance(AppContext.getInstance().getApplicationContext())
                .getNavigatorVolume();
        // One-element arrays serve as out-parameters that checkVoice can fill.
        boolean[] pathCheck = new boolean[1];
        boolean[] valueCheck = new boolean[1];
        String[] voiceTip = new String[1];
        voiceTip[0] = "press-start-to-navigate";

        //come to the start navigation voice tip
        getController().getNavigationEngine().getVoicePlayer().checkVoice(pathCheck, valueCheck, "press-start-to-navigate");

        Object pvl = new Object();
        getController().getNavigationEngine().getVoicePlayer()
                .playVoice(pvl, voiceTip, volume);
    }


}
