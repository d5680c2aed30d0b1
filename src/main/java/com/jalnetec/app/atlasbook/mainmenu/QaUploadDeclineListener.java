package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

/**
 * No on the QA prompt: nothing is uploaded and the shutdown goes on, clearing the log.
 */
class QaUploadDeclineListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    QaUploadDeclineListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(MainViewActivity.DIALOG_QA_UPLOAD_CONFIRM);
        this.activity.shutdownAfterQa();
    }
}
