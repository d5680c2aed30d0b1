/*
 * Callback that runs on any location change from the wizard: it logs the change and marks the
 * plan-trip start location button as changed, without inspecting the old or new location.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.commonui.LocationChangeCallback;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Location;

class LocationChangeListener implements LocationChangeCallback {
    /**
     * The parent outer class object
     */
    final PlanTripActivity activity;

    LocationChangeListener(PlanTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location oldLoc, Location newLoc) {
        Logger.info(this, " start locwizard on change");
        activity.startLocationButton.setChangeFlag(true);
    }
}
