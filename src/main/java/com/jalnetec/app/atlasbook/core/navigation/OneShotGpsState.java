package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.nb.NBException;

/**
 * First state of a request: one fix for the route's origin. A position good enough for the start
 * skips the fix; the route is asked for next.
 */
public class OneShotGpsState extends NavState {

    OneShotGpsState(NavigationRequest request, TrackingNavigator controller) {
        super(request, controller);
    }

    @Override
    protected void onBegin() {
        super.onBegin();
        if (getController().getSession().getLocation() != null && getController().hasValidLocation()) {
            gotoState(NavStateKind.GETTING_ROUTE);
        } else {
            getController().getNavigationEngine().requestFix();
        }
    }

    @Override
    public void onOneShotLocation(Location location) {
        super.onOneShotLocation(location);
        getController().getSession().setLocation(location);
        gotoState(NavStateKind.GETTING_ROUTE);
    }

    /** Without a fix the request ends with the location error. */
    @Override
    public void onOneShotError(int error) {
        super.onOneShotError(error);
        TripSessionState session = getController().getSession();
        ErrorRequest errorRequest = new ErrorRequest(new NBException(error));
        errorRequest.setStatus(session.getStatus());
        getController().getNavListener().onResult(3, errorRequest);
        session.setStatus(11);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        getController().getNavigationEngine().cancelFix();
    }
}
