package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

/**
 * Cancel on the QA prompt, offered only outside a shutdown: the app stays and the log is kept.
 */
class QaUploadCancelListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    QaUploadCancelListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(MainViewActivity.DIALOG_QA_UPLOAD_CONFIRM);
    }
}
