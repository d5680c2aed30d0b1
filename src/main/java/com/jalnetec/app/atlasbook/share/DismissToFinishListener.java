/*
 * Set by PlaceMsgShareHandler on the progress dialog for message 7. Once that dialog is dismissed,
 * dialog 7 is shown and an initialized activity is finished.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class DismissToFinishListener implements android.content.DialogInterface.OnDismissListener
{

    final PlaceMsgShareHandler handler;

    DismissToFinishListener(PlaceMsgShareHandler shareHandler)
    {
        handler = shareHandler;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        handler.activity.showDialogSafely(7);
        if(handler.activity.initialized)
            handler.activity.finish();
    }
}
