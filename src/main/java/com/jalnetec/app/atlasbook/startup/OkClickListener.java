/*
 * OK button of PurchaseTask's error dialog. It cancels the task with the host and does not dismiss
 * the dialog itself.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {

    final ErrorDialogRunnable owner;

    OkClickListener(ErrorDialogRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        owner.owner.getHost().cancel(owner.owner);
    }
}
