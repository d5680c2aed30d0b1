/*
 * Handles back on the update check: the app context is asked to cancel the server message request,
 * and then the progress dialog is removed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Back on "Checking for updates": the server message request is cancelled (5006).
 */
class UpdateCheckCancelListener implements DialogInterface.OnCancelListener {
    final MainViewActivity activity;

    UpdateCheckCancelListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The cancel is sent with no data and no listener, so nothing reports back here.
        AppContext.from(this.activity).sendRequest(5006, null, null);
        this.activity.removeDialog(MainViewActivity.DIALOG_CHECKING_UPDATES);
    }
}
