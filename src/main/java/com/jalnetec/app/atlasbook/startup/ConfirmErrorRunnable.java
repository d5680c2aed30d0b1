/*
 * ServerMessageDisplayTask.showErrorDialog posts this to the main looper, and it shows a themed
 * error dialog whose only listener dismisses it. The text comes from ErrorMessages for the
 * exception, or from a fixed fallback sentence when no exception is given.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.dialog.ConfirmDialog;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.nb.NBException;

class ConfirmErrorRunnable implements Runnable {
    final ServerMessageDisplayTask owner;
    final Activity activity;
    final NBException error;

    ConfirmErrorRunnable(ServerMessageDisplayTask serverMessageDisplayTask, Activity activity, NBException nBException) {
        this.owner = serverMessageDisplayTask;
        this.activity = activity;
        this.error = nBException;
    }

    @Override
    public void run() {
        DialogInterface.OnClickListener listener = new DismissClickListener(this);
        String message = "The confirmation could not be sent to the server.";
        if (error != null) {
            message = ErrorMessages.getErrorMessage(error);
        }
        ConfirmDialog dialog = ThemeManager.getInstance().createErrorDialog(activity, listener, message);
        owner.dialog = dialog;
        // A BadTokenException from a closed activity window is logged instead of thrown.
        DialogUtil.show(dialog);
    }
}
