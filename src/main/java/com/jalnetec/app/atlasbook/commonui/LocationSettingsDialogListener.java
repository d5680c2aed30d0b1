/*
 * Handles the location dialog for BaseActivity. The positive button opens the system location
 * settings with request code 5000. Cancel and negative both drop the pending action and the
 * privacy manager and then call onPrivacyHook, so the waiting action never runs.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Intent;
import android.provider.Settings;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class LocationSettingsDialogListener implements DialogCallback {

    final BaseActivity activity;

    LocationSettingsDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.pendingAction = null;
        activity.privacyManager = null;
        activity.onPrivacyHook();
    }

    @Override
    public void onNegative() {
        activity.pendingAction = null;
        activity.privacyManager = null;
        activity.onPrivacyHook();
    }

    @Override
    public void onPositive() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 5000);
    }
}
