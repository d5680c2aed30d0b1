/*
 * Sends request 11005 when the back key goes down while a FacebookActivateActivity dialog is
 * showing.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.AppContext;

class CancelActivateKeyListener implements
        android.content.DialogInterface.OnKeyListener {
    final FacebookActivateActivity activity;

    CancelActivateKeyListener(FacebookActivateActivity ctx) {
        activity = ctx;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            AppContext.current().request(11005, null, null);
        // Returns false even after sending the request, so the dialog still handles the key
        // itself.
        return false;
    }
}
