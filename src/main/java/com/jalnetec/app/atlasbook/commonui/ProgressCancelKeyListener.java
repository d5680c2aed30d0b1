package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Lets the back key cancel the owner's request.
 */
class ProgressCancelKeyListener implements DialogInterface.OnKeyListener {

    final AsyncRequestHandler owner;

    ProgressCancelKeyListener(AsyncRequestHandler owner) {
        this.owner = owner;
    }

    /**
     * Moving to 1 blocks repeat cancels until the next PROGRESS state. The event is never
     * consumed.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // back key pressed while a cancel is still possible
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && owner.cancelState == 0 && owner.cancelRequest()) {
            owner.cancelState = 1;
        }
        return false;
    }
}
