/*
 * Acceptance handler that records privacy acceptance, reports the activity's analytics data and
 * swaps the upload-confirm dialog for the uploading dialog before finishing setup.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.util.LogHelper;

class ProceedWithDialogListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    ProceedWithDialogListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.privacyAccepted = true;
        this.activity.recordAcceptance();
        // Reporting follows recordAcceptance, so the acceptance is stored before any analytics are
        // sent.
        LogHelper.Analytics.report(this.activity, this.activity.getAnalyticsData());
        this.activity.removeDialog(MainViewActivity.DIALOG_QA_UPLOAD_CONFIRM);
        this.activity.showDialog(MainViewActivity.DIALOG_QA_UPLOADING);
        this.activity.finishSetup();
    }
}
