/*
 * Shows the messages downloaded by ServerMsgDownloadTask one at a time. execute completes at once
 * on a download error. Otherwise handleMessages picks the message at messageIndex, and showMessage
 * moves to the UI thread, where showDialog advances the index and loads a ServerMessageController
 * for that message. When the controller finishes, MessageDealEndListener calls handleMessages
 * again. The loop runs until the index reaches the list size; then the download's timestamp and
 * IDs are saved and the task completes.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

public class ServerMessageDisplayTask extends BaseTask {
    private ServerMessageController controller;
    AlertDialog dialog;
    ServerMessageInformation serverMessages;
    private ServerMessage currentMessage;
    /**
     * Index of the next message to pick. showDialog raises it, and pause lowers it when it
     * dismisses a showing dialog, so the next handleMessages call picks that message again.
     */
    private int messageIndex;
    private NBException lastError;
    private ServerMsgDownloadTask downloadTask;

    public ServerMessageDisplayTask(TaskHost taskHost, ServerMsgDownloadTask downloadTask) {
        super(new AlwaysTrueCondition(), taskHost);
        this.downloadTask = downloadTask;
    }

    private DealEndListener createDealEndListener() {
        return new MessageDealEndListener(this);
    }

    final void showDialog() {
        LogHelper.Logger.debug(this, "[onIdle]");
        Activity activity = getController().getActivity();
        if (activity == null) {
            LogHelper.Logger.error(this, "[onIdle]activity is null!");
        } else {
            // The index is raised before load, so for a two-message list message 0 is shown with
            // the index at 1, and its end callback picks message 1.
            messageIndex++;
            controller = new ServerMessageController(activity, this, currentMessage, createDealEndListener());
            controller.load();
        }
    }

    @Override
    public void onError(int when, NBException error) {
    }

    @Override
    void showErrorDialog(Activity activity, NBException error) {
        LogHelper.Logger.debug(this, "[showErrorDialog]");
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new ConfirmErrorRunnable(this, activity, error));
    }

    public void handleMessages(ServerMessageInformation serverMessages) {
        LogHelper.Logger.debug(this, "[handleMessage]smi:" + serverMessages);
        // A null or empty list completes the task without saving the timestamp.
        if (serverMessages == null || serverMessages.size() <= 0) {
            getController().complete(this);
            return;
        }
        // Once every message is handled, the timestamp and every message ID are saved; later
        // status checks send these IDs, and removeDismissed filters them out.
        if (messageIndex >= serverMessages.size()) {
            LogHelper.Logger.debug(this, "[handleMessage]smi.size():" + serverMessages.size());
            downloadTask.saveTimestamp();
            getController().complete(this);
            return;
        }
        currentMessage = serverMessages.getMessage(messageIndex);
        LogHelper.Logger.debug(this, "[handleMessage]msg.getType:" + currentMessage.getType());
        showMessage();
    }

    @Override
    public void cancel() {
        LogHelper.Logger.debug(this, "[cancel]Cancel Task:" + getClass().getSimpleName());
    }

    public void showMessage() {
        Activity activity = getController().getActivity();
        if (activity == null) {
            LogHelper.Logger.error(this, "[showMessage]activity is null!");
        } else if (currentMessage != null) {
            activity.runOnUiThread(new ShowMessageRunnable(this));
        }
    }

    public void pause() {
        LogHelper.Logger.debug(this, "[pause]");
        if (controller != null) {
            dialog = controller.getAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                messageIndex--;
                dialog.dismiss();
            }
        }
    }

    @Override
    public void execute() {
        LogHelper.Logger.debug(this, "[execute]");
        serverMessages = downloadTask.getMessages();
        lastError = downloadTask.getError();
        // A download error completes the task at once, so nothing is shown and no timestamp is
        // saved.
        if (lastError != null) {
            getController().complete(this);
        } else {
            handleMessages(serverMessages);
        }
    }
}
