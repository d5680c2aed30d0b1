/*
 * Calls the incident activity's showOnMapOrFinish with false in show mode 0 and with true in any
 * other mode, so the flag follows the current mode.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class TrafficToggleClickListener implements View.OnClickListener {
    final TrafficIncidentActivity activity;

    TrafficToggleClickListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.showMode == 0) {
            activity.showOnMapOrFinish(false);
        } else {
            activity.showOnMapOrFinish(true);
        }
    }
}
