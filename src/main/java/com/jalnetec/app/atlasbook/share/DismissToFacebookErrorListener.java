package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * Shows dialog 3 only after the progress dialog has closed, so the two never overlap.
 */
class DismissToFacebookErrorListener implements android.content.DialogInterface.OnDismissListener
{

    final ShareHandler2 handler;

    DismissToFacebookErrorListener(ShareHandler2 sharehandler2)
    {
        handler = sharehandler2;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        handler.activity.showDialogSafely(3);
    }
}
