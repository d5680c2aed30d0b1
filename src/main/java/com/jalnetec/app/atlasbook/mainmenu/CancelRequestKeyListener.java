/*
 * Key handler for the sync dialog that turns a Back press into a cancel request.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.alvedor.SCHI535.R;

class CancelRequestKeyListener implements DialogInterface.OnKeyListener {
    final MainViewActivity activity;

    CancelRequestKeyListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only the down event of Back triggers the cancel, so one press issues the commands once;
        // the matching up event and other keys return false and pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The message changes first, then 20025 cancels the sync with the sync callback, then
            // 20023 is issued, and the flag is set last.
            this.activity.syncDialog.setMessage(this.activity.getString(R.string.IDS_CANCELING_REQUEST) + this.activity.getString(R.string.IDS_ELLIPSIS));
            AppContext.from(this.activity).execute(20025, null, this.activity.callback);
            AppContext.from(this.activity).execute(20023, null, null);
            // The flag stays true afterwards; nothing here resets it.
            this.activity.cancelRequested = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
