package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * Shows dialog 5 only after the progress dialog has been dismissed.
 */
class DismissToResponseListener implements android.content.DialogInterface.OnDismissListener
{

    final ShareHandler2 handler;

    DismissToResponseListener(ShareHandler2 sharehandler2)
    {
        handler = sharehandler2;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        handler.activity.showDialogSafely(5);
    }
}
