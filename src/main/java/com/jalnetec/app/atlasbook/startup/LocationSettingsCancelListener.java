/*
 * Handles the location settings prompt being cancelled: dismisses it and tells the host that the
 * LocationCheckTask is cancelled, the same as pressing No.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class LocationSettingsCancelListener implements DialogInterface.OnCancelListener {

    final LocationSettingsDialogRunnable owner;

    LocationSettingsCancelListener(LocationSettingsDialogRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.owner.getHost().cancel(owner.owner);
    }
}
