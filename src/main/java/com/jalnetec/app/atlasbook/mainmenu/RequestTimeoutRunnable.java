/*
 * Reacts to an upload timeout: it dismisses the upload dialog and shows a non-cancelable error
 * dialog whose OK button uses the activity's exit listener.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.DialogFactory;

class RequestTimeoutRunnable implements Runnable {
    final QaLogUploadProgressListener holder;

    RequestTimeoutRunnable(QaLogUploadProgressListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.activity.uploadDialog.dismiss();
        // setCancelable(false) means Back cannot close it, so OK is the only way out.
        DialogFactory.createBuilder(this.holder.activity, true).setTitle("Upload Error").setMessage("Request Timeout")

                .setPositiveButton("OK", this.holder.activity.createExitListener()).setCancelable(false).create().show();
    }
}
