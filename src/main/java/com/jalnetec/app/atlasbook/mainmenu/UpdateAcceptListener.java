/*
 * Handles accept on the update message: the dialog is removed, so a later message builds it again,
 * and then the link opens.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.util.UiUtils;

/**
 * The accept button of the update message opens the message's link.
 */
class UpdateAcceptListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    UpdateAcceptListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(MainViewActivity.DIALOG_UPDATE_AVAILABLE);
        // A null or empty server URL skips the open, so only the dismissal happens.
        if (this.activity.getServerUrl() != null && this.activity.getServerUrl().length() > 0) {
            UiUtils.openUrl(this.activity, this.activity.getServerUrl());
        }
    }
}
