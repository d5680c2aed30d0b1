/*
 * Key handler for the error dialog: a back key press first stops any playing prompt, so the sorry
 * prompt is not left playing, then cancels the recognition; the search key is consumed and other
 * keys fall through to the dialog.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ErrorKeyListener implements DialogInterface.OnKeyListener {
    final ASRActivity activity;

    ErrorKeyListener(ASRActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.stopPrompt();
            activity.cancelRecognition();
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            handled = true;
        }
        return handled;
    }

}
