/*
 * Set by PlaceMsgShareHandler on the progress dialog for message 2 before removing it, so that
 * dialog 3 opens only once the progress dialog has been dismissed.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class DismissToFacebookErrorListener implements android.content.DialogInterface.OnDismissListener
{

    final PlaceMsgShareHandler handler;

    DismissToFacebookErrorListener(PlaceMsgShareHandler shareHandler)
    {
        handler = shareHandler;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        handler.activity.showDialogSafely(3);
    }
}
