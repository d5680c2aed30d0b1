package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.core.message.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;

/**
 * Follows the position: each fix goes to the guidance. The guidance starts with the first fix that
 * is certain enough, and every fix is told to the screen.
 */
public class TrackingState extends NavState {

    TrackingState(NavigationRequest request, TrackingNavigator controller) {
        super(request, controller);
    }

    @Override
    protected void onBegin() {
        super.onBegin();
        getController().getNavigationEngine().startTracking();
    }

    @Override
    public void onTrackingLocation(Location location) {
        super.onTrackingLocation(location);
        getController().getSession().setLocation(location);
        TripSession engine = getController().getNavigationEngine();
        if (!engine.isGuiding() && engine.getTrip() != null && !getController().isLocationUncertain()) {
            getController().startNavigation();
        }
        engine.onFix(location);
        getController().getNavListener().onResult(6, new NavigationReply(TripSession.toGpsLocation(location),
                engine.isGuiding() ? NavigationReplyType.NAVI_REPLY_TYPE_UPDATE_NAV
                        : NavigationReplyType.NAVI_REPLY_TYPE_SELECT_ROUTE_TRACKING_GPS));
    }

    /** A fix that did not come is told as the error state with its code. */
    @Override
    public void onTrackingError(int error) {
        super.onTrackingError(error);
        NavigationReply reply = new NavigationReply(NavigationReplyType.NAVI_REPLY_TYPE_ERROR_STATE);
        reply.setStatusCode(error);
        getController().getNavListener().onResult(6, reply);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        getController().getNavigationEngine().stopTracking();
    }
}
