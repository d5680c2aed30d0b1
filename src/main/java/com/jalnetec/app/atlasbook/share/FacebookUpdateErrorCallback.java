/*
 * Dialog callback for FacebookUpdateActivity error dialogs: positive finishes the activity, cancel
 * only logs the stored error id, and negative does nothing.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.util.LogHelper.Logger;

class FacebookUpdateErrorCallback implements DialogCallback
{
    final FacebookUpdateActivity activity;

    FacebookUpdateErrorCallback(FacebookUpdateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onCancel()
    {
        // pendingDialog holds the error code that FacebookUpdateOperationListener stored for
        // result codes 3 and 5.
        Logger.log("FacebookUpdateActivity", (new StringBuilder()).append("errorId =").append(activity.pendingDialog).toString());
    }

    @Override
    public void onPositive()
    {
        activity.finish();
    }

    @Override
    public void onNegative()
    {
    }
}
