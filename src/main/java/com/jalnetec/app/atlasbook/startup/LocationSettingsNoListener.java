/*
 * Handles No on the location settings prompt: dismisses the dialog and reports the
 * LocationCheckTask as cancelled to its host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class LocationSettingsNoListener implements DialogInterface.OnClickListener {

    final LocationSettingsDialogRunnable owner;

    LocationSettingsNoListener(LocationSettingsDialogRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.getHost().cancel(owner.owner);
    }
}
