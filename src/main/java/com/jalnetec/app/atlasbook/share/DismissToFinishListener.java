package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * Shows dialog 7 after the progress dialog closes, and also finishes when the activity is
 * initialized.
 */
class DismissToFinishListener implements android.content.DialogInterface.OnDismissListener
{

    final ShareHandler2 handler;

    DismissToFinishListener(ShareHandler2 sharehandler2)
    {
        handler = sharehandler2;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        handler.activity.showDialogSafely(7);
        if(handler.activity.initialized)
            handler.activity.finish();
    }
}
