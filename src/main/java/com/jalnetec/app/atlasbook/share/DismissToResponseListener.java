/*
 * Set by PlaceMsgShareHandler on the progress dialog for message 4, so that dialog 5 opens only
 * after the progress dialog has been dismissed.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class DismissToResponseListener implements android.content.DialogInterface.OnDismissListener
{

    final PlaceMsgShareHandler handler;

    DismissToResponseListener(PlaceMsgShareHandler shareHandler)
    {
        handler = shareHandler;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        handler.activity.showDialogSafely(5);
    }
}
