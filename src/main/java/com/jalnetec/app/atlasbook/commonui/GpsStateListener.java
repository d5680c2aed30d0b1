/*
 * Reacts to GPS state changes for BaseActivity. Losing GPS shows the location dialog. Regaining it
 * runs the activity's pending action once and clears it, so a later enable with nothing pending
 * does nothing.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.location.PrivacyUiController;
import com.jalnetec.app.util.LogHelper.Logger;

class GpsStateListener implements PrivacyUiController {

    final BaseActivity activity;

    GpsStateListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGpsDisabled() {
        Logger.debug(activity, "[onGPSDisable]");
        activity.showLocationDialog();
    }

    @Override
    public void onGpsEnabled() {
        if (activity.pendingAction != null) {
            Logger.debug(activity, "[onGPSEnable]");
            activity.pendingAction.run();
            activity.pendingAction = null;
        }
    }
}
