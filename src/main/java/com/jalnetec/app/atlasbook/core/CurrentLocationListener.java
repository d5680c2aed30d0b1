/*
 * Passes each non-null location fix to the enhanced data manager as a latitude/longitude GPSPoint.
 * Null locations are dropped, and location errors are only logged at debug level.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.GPSPoint;

class CurrentLocationListener implements LocationCallback {
    final EnhancedDataController enhancedDataController;

    CurrentLocationListener(EnhancedDataController enhancedDataController) {
        this.enhancedDataController = enhancedDataController;
    }

    @Override
    public void onLocation(Location location) {
        if (location != null) {
            enhancedDataController.dataManager.setCurrentLocation(new GPSPoint(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onLocationError(int errorCode) {
        Logger.debug(this, "onLocationError: " + errorCode);
    }
}
