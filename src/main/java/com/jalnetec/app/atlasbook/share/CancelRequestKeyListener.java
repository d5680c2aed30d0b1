/*
 * Back-key listener for PlaceMsgShareActivity's progress dialog: on back-key down it changes the
 * dialog text to a cancelling message and sends request 20023.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.alvedor.SCHI535.R;

class CancelRequestKeyListener implements
        android.content.DialogInterface.OnKeyListener {
    final PlaceMsgShareActivity activity;

    CancelRequestKeyListener(PlaceMsgShareActivity ctx) {
        activity = ctx;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the back key going down counts, so this reacts once per press,
        // not again on release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            consumed = true;
            // The new text is the cancelling string followed by the ellipsis string, and the
            // dialog stays open.
            activity.progressDialog.setMessage((new StringBuilder()).append(
                    activity.getString(R.string.IDS_CANCELING_REQUEST)).append(
                    activity.getString(R.string.IDS_ELLIPSIS)).toString());
            AppContext.getInstance(activity).request(20023, null, null);
        }
        // True only for back-key down, which keeps the dialog from handling that press; all other
        // events return false and reach the dialog's default handling.
        return consumed;
    }
}
