/*
 * Position callbacks from the host's location requests feed the stored location and
 * TripSession.onFix directly. Status and route events, which carry the location errors, are only
 * logged. It assumes its host is a TripSession.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.core.message.NavigationReplyType;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * Plays a trip back from recorded positions instead of following the device: every position goes
 * straight to the guidance, with no route selection.
 */
public class ReplayNavigator extends RouteNavigator {

    ReplayNavigator(NavigationHost host, TripSessionState state, NavigationListener listener) {
        super(host, state, listener);
    }

    @Override
    protected void onGpsUpdate(Location location) {
        // The location is stored first; onFix forwards it only while guiding with a trip.
        getNavigationState().setLocation(location);
        ((TripSession) getHost()).onFix(location);
    }

    @Override
    protected void onLocation(Location location) {
        // A one-shot fix is treated like a tracked one.
        onGpsUpdate(location);
    }

    @Override
    protected void onStatusChanged(int status) {
        // In TripSession this receives a one-shot location error code; a replay only logs it.
        Logger.debug(this, "replay status " + status);
    }

    @Override
    protected void onRouteEvent(int routeEvent) {
        Logger.debug(this, "replay route event " + routeEvent);
    }

    @Override
    protected void onPause() {
        ((TripSession) getHost()).stopTracking();
    }

    @Override
    protected void resumeTracking() {
        NavigationReply reply = new NavigationReply(NavigationReplyType.NAVI_REPLY_TYPE_RESUME_TRACKING);
        reply.setNavigationData(TripSession.toGpsLocation(getNavigationState().getLocation()));
        // The screen hears the last stored position, with the same status 6 used for other
        // navigation replies.
        getUi().postResult(6, reply);
    }

    @Override
    protected void unregisterNavigator() {
        getHost().removeNavigator(this);
    }
}
