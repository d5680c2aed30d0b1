/*
 * Finishes the BlankIdleActivity when any button of its dialog is clicked; which button was
 * clicked is ignored.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

class BlankIdleDialogFinishListener implements DialogInterface.OnClickListener {
    final BlankIdleActivity activity;

    BlankIdleDialogFinishListener(BlankIdleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
