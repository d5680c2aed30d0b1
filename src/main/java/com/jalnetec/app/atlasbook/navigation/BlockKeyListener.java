/*
 * Dialog key listener that reports every key event as handled by returning true, so a dialog it is
 * attached to ignores all key presses, Back included.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockKeyListener implements DialogInterface.OnKeyListener {
    final NavigationWorkerCallback navigationCallback;

    BlockKeyListener(NavigationWorkerCallback navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent msg) {
        return true;
    }
}
