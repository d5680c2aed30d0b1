/*
 * Key handler for the choice dialog: a back key press cancels the whole recognition, the search
 * key is swallowed, and every other key, including the back key release, is left to the dialog.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener implements DialogInterface.OnKeyListener {
    final ASRActivity activity;

    CancelKeyListener(ASRActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.cancelRecognition();
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            handled = true;
        }
        return handled;
    }
}
