package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.debug.QALogUploadListener;

/**
 * Hears the QA log upload that the shutdown prompt starts. RequestTimeoutRunnable reads the
 * activity from it when the upload times out.
 */
class QaLogUploadProgressListener implements QALogUploadListener {
    final MainViewActivity activity;

    QaLogUploadProgressListener(MainViewActivity activity) {
        this.activity = activity;
    }
}
