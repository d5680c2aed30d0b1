/*
 * Dialog key listener for FacebookActivateActivity that sends request 11009, with no arguments,
 * through the AppContext singleton when the back key is pressed down.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.AppContext;

class FacebookActivateKeyListener implements DialogInterface.OnKeyListener
{
    final FacebookActivateActivity activity;

    FacebookActivateKeyListener(FacebookActivateActivity owner)
    {
        activity = owner;
    }

    /**
     * Only ACTION_DOWN is matched, so one back press sends the request once rather than again on
     * key-up.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Returning false leaves the
        // dialog's own back handling in place.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            AppContext.getInstance().sendRequest(11009, null, null);
        return false;
    }
}
