/*
 * Turns operation results for FacebookUpdateActivity into dialog changes. Operation 11006 and all
 * other operations share most codes: 0 and 1 dismiss the DialogHelper dialog, 3 and 5 store the
 * error and show a message dialog, and 4 shows a message dialog. Only 11006 handles code 6 and
 * retries authorization on errors 7000 and 7001.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.NotificationUtil;
import com.jalnetec.app.util.LogHelper.Logger;

class FacebookUpdateOperationListener implements ResultCallback2
{
    final FacebookUpdateActivity activity;

    FacebookUpdateOperationListener(FacebookUpdateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onResult(int opId, int resCode, Object args[])
    {
        if (opId == 11006)
        {
            switch (resCode)
            {
                case 1:
                    DialogHelper.dismiss();
                    return;

                case 3:
                case 5:
                    DialogHelper.dismiss();
                    // For codes 3 and 5, args[1] must be an ErrorRequest; its exception supplies
                    // both the stored code and the message text.
                    ErrorRequest errRequest = (ErrorRequest)args[1];
                    activity.pendingDialog = errRequest.getException().getErrorCode();
                    activity.dialogMessage =  ErrorMessages.getErrorMessage(errRequest.getException());
                    AddressFormatter.showError(((Context) (activity)), errRequest.getException());
                    // Error 7004 picks message dialog 4. For example, code 7001 goes to the
                    // authorization retry below, and code 7100 gets dialog 1.
                    if(activity.pendingDialog == 7004){
                        activity.showMessageDialog(4);
                    }
                    else{
                        if (activity.pendingDialog == 7000 || activity.pendingDialog == 7001) {
                            // Errors 7000 and 7001 run authorization again through
                            // FacebookUpdateErrorTask, posted with runOnUiThread, instead of
                            // showing a dialog.
                            activity.runOnUiThread(new FacebookUpdateErrorTask(this));
                        } else {
                            activity.showMessageDialog(1);
                        }
                    }
                    return;

                case 4:
                    // Code 4 shows dialog 0 without dismissing the current DialogHelper dialog
                    // first.
                    activity.showMessageDialog(0);
                    return;

                case 6:
                    DialogHelper.dismiss();
                    activity.showMessageDialog(2);
                    // Code 6 dismisses, shows dialog 2 and fires notification event 12; no other
                    // path raises that event.
                    NotificationUtil.notifyEvent((byte)12);
                    return;

                case 0:
                    Logger.info(this, "update cancelled");
                    DialogHelper.dismiss();
                    return;

                default:
                    return;
            }
        }
        // All other opIds land here. Codes match the 11006 branch except that 4 shows dialog 3, 6
        // is ignored, and errors 7000 and 7001 get dialog 1 with no retry.
        switch (resCode)
        {
            case 1:
                DialogHelper.dismiss();
                return;

            case 3:
            case 5:
                DialogHelper.dismiss();
                ErrorRequest errRequest = (ErrorRequest)args[1];
                activity.pendingDialog = errRequest.getException().getErrorCode();
                activity.dialogMessage =  ErrorMessages.getErrorMessage(errRequest.getException());
                AddressFormatter.showError(((Context) (activity)), errRequest.getException());
                if(activity.pendingDialog == 7004){
                    activity.showMessageDialog(4);
                }else{
                    activity.showMessageDialog(1);
                }
                return;

            case 4:
                activity.showMessageDialog(3);
                return;

            case 0:
                DialogHelper.dismiss();
                return;

            default:
                return;
        }
    }
}
