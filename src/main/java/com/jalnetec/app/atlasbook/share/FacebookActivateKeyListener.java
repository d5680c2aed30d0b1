package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Dialog key listener that reacts only to the back key being pressed down.
 */
class FacebookActivateKeyListener implements DialogInterface.OnKeyListener
{
    final FacebookActivateActivity activity;

    FacebookActivateKeyListener(FacebookActivateActivity owner)
    {
        activity = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. Returning false leaves the
        // dialog's own back handling in place.
        if (keyCode == 4 && event.getAction() == 0)
            AppContext.getInstance().sendRequest(11009, null, null);
        return false;
    }
}
