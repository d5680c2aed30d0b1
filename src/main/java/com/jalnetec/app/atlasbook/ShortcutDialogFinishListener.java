/*
 * Finishes the ShortcutCreateActivity when a button of its dialog is clicked; which button was
 * clicked is ignored.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

class ShortcutDialogFinishListener implements DialogInterface.OnClickListener {
    final ShortcutCreateActivity activity;

    ShortcutDialogFinishListener(ShortcutCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
