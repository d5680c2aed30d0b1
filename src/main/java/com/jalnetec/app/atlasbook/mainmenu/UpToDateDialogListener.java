package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

/**
 * Closing the "up to date" notice drops it, so a later check builds it again.
 */
class UpToDateDialogListener implements DialogInterface.OnCancelListener {
    final MainViewActivity activity;

    UpToDateDialogListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.removeDialog(MainViewActivity.DIALOG_UP_TO_DATE);
    }
}
