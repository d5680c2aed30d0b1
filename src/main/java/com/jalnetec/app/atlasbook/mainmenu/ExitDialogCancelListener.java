package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

/**
 * Back on the exit question: the app stays, and the question is built again next time.
 */
class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    final MainViewActivity activity;

    ExitDialogCancelListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.removeDialog(MainViewActivity.DIALOG_CONFIRM_EXIT);
    }
}
