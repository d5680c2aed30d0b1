/*
 * Treats back on the update message like the decline button: the dialog is removed, and the app
 * exits only when the message exits on decline.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

/**
 * Back on the update message counts as a decline.
 */
class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {
    final MainViewActivity activity;

    UpdateDialogCancelListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.removeDialog(MainViewActivity.DIALOG_UPDATE_AVAILABLE);
        // Otherwise the user stays in the app.
        if (this.activity.isExitOnDecline()) {
            this.activity.exitApp();
        }
    }
}
