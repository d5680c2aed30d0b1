/*
 * Handles the No button of the GPS prompt: dismisses the dialog and reports the LocationCheckTask
 * as cancelled to its host, the same as cancelling the dialog.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class GpsDialogNoListener implements DialogInterface.OnClickListener {

    final GpsDialogRunnable owner;

    GpsDialogNoListener(GpsDialogRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.getHost().cancel(owner.owner);
    }
}
