/*
 * Handles Yes on the location settings prompt by opening the system location source settings
 * screen.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsYesListener implements DialogInterface.OnClickListener {

    final LocationSettingsDialogRunnable owner;

    LocationSettingsYesListener(LocationSettingsDialogRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // When the settings screen opens, the task is neither completed nor cancelled here; only
        // when there is no activity does it complete right away.
        if (owner.owner.activity != null) {
            owner.owner.activity.startActivity(new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
            owner.owner.getHost().complete(owner.owner);
        }
    }
}
