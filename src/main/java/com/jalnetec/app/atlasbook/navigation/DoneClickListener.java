/*
 * Done handler for route options. While tracking, with a destination set and a changed vehicle
 * type, it calls saveAndShowRoute. In every other case it prepares the result and closes the
 * activity.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final RouteOptionActivity activity;

    DoneClickListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isTracking) {
            if (activity.vehicleTypeChanged() && activity.destPlace != null) {
                activity.saveAndShowRoute();
            } else {
                activity.prepareResult();
                activity.finish();
            }
        } else {
            activity.prepareResult();
            activity.finish();
        }
    }
}
