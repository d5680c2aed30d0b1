package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

/**
 * The decline button of the update message. A message that exits on decline ends the app.
 */
class UpdateDeclineListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    UpdateDeclineListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(MainViewActivity.DIALOG_UPDATE_AVAILABLE);
        if (this.activity.isExitOnDecline()) {
            this.activity.exitApp();
        }
    }
}
