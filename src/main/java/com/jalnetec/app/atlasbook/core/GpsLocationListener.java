package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;

/**
 * The fix for a nearby suggestion search: the search runs around it. Without a fix it runs from
 * the cached (or default) position.
 */
class GpsLocationListener implements LocationCallback {
    final SuggestionSearchController controller;

    GpsLocationListener(SuggestionSearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onLocation(Location location) {
        controller.clearTimer();
        controller.appContext.getLocationCache().setLastLocation(location);
        controller.searchCondition.setLatitude(location.getLatitude());
        controller.searchCondition.setLongitude(location.getLongitude());
        controller.resumeSearch();
    }

    @Override
    public void onLocationError(int errorCode) {
        controller.clearTimer();
        controller.updateLocationUsingCache();
        controller.resumeSearch();
    }
}
