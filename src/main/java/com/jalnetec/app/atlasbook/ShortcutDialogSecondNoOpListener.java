/*
 * A second dialog button handler for ShortcutCreateActivity that takes no action; clicking it
 * leaves the activity running.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

class ShortcutDialogSecondNoOpListener implements DialogInterface.OnClickListener {
    final ShortcutCreateActivity activity;

    ShortcutDialogSecondNoOpListener(ShortcutCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
