/*
 * Handles the events of the status-check request that ServerMsgDownloadTask.requestServerMessages
 * sends, by writing state onto that task. Event 6 records whether a message is pending. Event 1
 * then either starts requestUpdates or completes the task. Events 3 and 5 store an error and
 * complete the task.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.ServerMessageStatusItem;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

class CheckStatusListener implements ResultCallback2 {
    final ServerMsgDownloadTask task;

    CheckStatusListener(ServerMsgDownloadTask serverMsgDownloadTask) {
        this.task = serverMsgDownloadTask;
    }

    @Override
    public void onResult(int taskId, int event, Object[] result) {
        switch (event) {
            case 0:
            case 2:
            case 4:
                return;
            case 1:
                // cancel reads this flag to choose which cancel request to send.
                task.requested = true;
                // pendingUpdate is set only by an earlier event 6; if it is set, the task stays
                // open and DownloadStatusListener completes it later.
                if (task.pendingUpdate) {
                    LogHelper.Logger.debug(this, " ==== startServerMessageReuqest ====");
                    task.requestUpdates();
                    return;
                }
                task.getBackgroundTaskController().complete(task);
                return;
            case 3:
                // result[1] carries an ErrorRequest. The display task reads its exception back
                // through getError and then shows nothing.
                ErrorRequest error = (ErrorRequest) result[1];
                task.downloadError = error.getException();
                task.getBackgroundTaskController().complete(task);
                LogHelper.Logger.debug(task.logTag, "[startCheckServerMessageStatus] BackgroundTaskControler completeTask STATUS_ERROR");
                return;
            case 5:
                task.downloadError = new NBException(2002);
                LogHelper.Logger.debug(task.logTag, "[startCheckServerMessageStatus] BackgroundTaskControler completeTask STATUS_TIME_OUT");
                task.getBackgroundTaskController().complete(task);
                return;
            case 6:
                ServerMessageStatusItem item = (ServerMessageStatusItem) result[1];
                // Nothing is completed here; event 1 decides what happens next by reading
                // pendingUpdate.
                if (item.getStatusInformation().isMessageIsPending()) {
                    task.pendingUpdate = true;
                    return;
                } else {
                    LogHelper.Logger.debug(task.logTag, "[startCheckServerMessageStatus] BackgroundTaskControler completeTask for isServerMsgUpgrade is false");
                    return;
                }
            default:
                LogHelper.Logger.error(this, "Not handled status " + event);
                return;
        }
    }
}
