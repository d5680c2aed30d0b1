/*
 * Handles acceptance on the privacy prompt: it marks privacy accepted, records it, then branches
 * on the traffic QA log preference.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

class ProceedClickListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    ProceedClickListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.privacyAccepted = true;
        this.activity.recordAcceptance();
        // With QA logging on, the upload-confirm dialog is dropped and the traffic warning shown;
        // otherwise setup starts directly. finishSetup runs in both cases.
        if (AppPreferences2.getInstance(this.activity).isTrafficQaLog()) {
            this.activity.removeDialog(MainViewActivity.DIALOG_QA_UPLOAD_CONFIRM);
            this.activity.showDialog(MainViewActivity.DIALOG_TRAFFIC_WARNING);
        } else {
            this.activity.startSetup();
        }

        this.activity.finishSetup();
    }
}
