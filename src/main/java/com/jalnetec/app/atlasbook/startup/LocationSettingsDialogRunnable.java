/*
 * Builds and shows the prompt asking the user to turn on location, for LocationCheckTask. Yes
 * opens the system location settings, while No and cancelling both cancel the task. Unlike the GPS
 * prompt it uses the one-argument builder. The dialog is stored in the task's settingsDialog
 * field.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

class LocationSettingsDialogRunnable implements Runnable {

    final LocationCheckTask owner;

    LocationSettingsDialogRunnable(LocationCheckTask task) {
        owner = task;
    }

    @Override
    public void run() {
        DialogBuilder db = DialogFactory.createBuilder(owner.activity);
        db.setMessage(R.string.IDS_TO_OBTAIN_YOUR_CURRENT_POSITION_KITKAT)
                .setPositiveButton(R.string.IDS_YES, new LocationSettingsYesListener(this)).setNegativeButton(
                R.string.IDS_NO, new LocationSettingsNoListener(this))
                .setOnCancelListener(new LocationSettingsCancelListener(this));
        owner.settingsDialog = db.create();
        DialogUtil.show(owner.settingsDialog);
    }
}
