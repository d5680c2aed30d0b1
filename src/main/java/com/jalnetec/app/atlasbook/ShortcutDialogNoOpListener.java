/*
 * Dialog button handler that takes no action; unlike ShortcutDialogFinishListener, it leaves the
 * ShortcutCreateActivity open.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

class ShortcutDialogNoOpListener implements DialogInterface.OnClickListener {
    final ShortcutCreateActivity activity;

    ShortcutDialogNoOpListener(ShortcutCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
