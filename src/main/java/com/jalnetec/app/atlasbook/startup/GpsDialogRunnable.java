/*
 * Builds and shows the enable-GPS prompt for LocationCheckTask on the UI thread. Yes goes to
 * LocationSettingsListener, while No and cancelling both cancel the task through the host. The
 * created dialog is stored in the task's gpsDialog field before it is shown.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

class GpsDialogRunnable implements Runnable {

    final LocationCheckTask owner;

    GpsDialogRunnable(LocationCheckTask task) {
        owner = task;
    }

    @Override
    public void run() {
        DialogBuilder db = DialogFactory.createBuilder(owner.activity, true);
        db.setMessage(R.string.IDS_ENABLE_GPS_FOR_OPTIMAL_PERFORMANCE)
                .setPositiveButton(R.string.IDS_YES, new LocationSettingsListener(this))
                .setNegativeButton(R.string.IDS_NO, new GpsDialogNoListener(this))
                .setOnCancelListener(new GpsDialogCancelListener(this));
        owner.gpsDialog = db.create();
        DialogUtil.show(owner.gpsDialog);
    }
}
