/*
 * Receives the result of the authorization that FacebookUpdateErrorTask started, reaching the
 * activity through task.host.activity. Cancel and completion are only logged. Dialog and API
 * errors are logged, their message is stored in dialogMessage, and message dialog 1 is shown.
 */
package com.jalnetec.app.atlasbook.share;

import android.os.Bundle;

import com.jalnetec.app.util.facebook.FacebookApiError;
import com.jalnetec.app.util.facebook.FacebookDialogError;
import com.jalnetec.app.util.facebook.FacebookRequestListener;
import com.jalnetec.app.util.LogHelper.Logger;

class FacebookUpdateRequestCallback implements FacebookRequestListener
{
    final FacebookUpdateErrorTask task;

    FacebookUpdateRequestCallback(FacebookUpdateErrorTask owner)
    {
        task = owner;
    }

    @Override
    public void onCancelled()
    {
        Logger.info(task.host.activity, "operation cancelled");
    }

    @Override
    public void onCompleted(Bundle param)
    {
        Logger.info(task.host.activity, "operation completed");
    }

    @Override
    public void onError(FacebookDialogError error)
    {
        Logger.info(task.host.activity, (new StringBuilder()).append("onError: ").append(error).toString());
        // dialogMessage is set before showMessageDialog, so the dialog is shown with this error's
        // text.
        task.host.activity.dialogMessage = error.getMessage();
        task.host.activity.showMessageDialog(1);
    }

    @Override
    public void onFacebookError(FacebookApiError apiError)
    {
        Logger.info(task.host.activity, (new StringBuilder()).append("onFacebookError: ").append(apiError).toString());
        task.host.activity.dialogMessage = apiError.getMessage();
        task.host.activity.showMessageDialog(1);
    }
}
