/*
 * Handles the events of the download request that ServerMsgDownloadTask.requestUpdates sends.
 * Events 3 and 5 store an error and complete the task. Event 6 stores the result, sorts it when it
 * is not empty, and completes the task. Event 1 only logs, so it never completes the task here,
 * and events 0, 2, 4 and unknown codes change nothing.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.ServerMessageItem;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

class DownloadStatusListener implements ResultCallback2 {
    final ServerMsgDownloadTask task;

    DownloadStatusListener(ServerMsgDownloadTask serverMsgDownloadTask) {
        this.task = serverMsgDownloadTask;
    }

    @Override
    public void onResult(int taskId, int event, Object[] result) {
        switch (event) {
            case 0:
            case 2:
                return;
            case 1:
                LogHelper.Logger.debug(this, "[startServerMessageReuqest]STATUS_COMPLETE");
                return;
            case 3:
                LogHelper.Logger.debug(this, "[startServerMessageReuqest]STATUS_ERROR");
                // result[1] carries an ErrorRequest. ServerMessageDisplayTask reads its exception
                // through getError and completes without showing anything.
                ErrorRequest error = (ErrorRequest) result[1];
                task.downloadError = error.getException();
                task.getBackgroundTaskController().complete(task);
                return;
            case 4:
                LogHelper.Logger.debug(this, "[startServerMessageReuqest]STATUS_START");
                return;
            case 5:
                LogHelper.Logger.debug(this, "[startServerMessageReuqest]STATUS_TIME_OUT");
                // A timeout is stored as NBException 2002, so getError reports it like any other
                // failure.
                task.downloadError = new NBException(2002);
                task.getBackgroundTaskController().complete(task);
                return;
            case 6:
                LogHelper.Logger.debug(this, "[startServerMessageReuqest]STATUS_GET_RESULT");
                ServerMessageItem item = (ServerMessageItem) result[1];
                // The result is stored even when it is empty; the display task then sees size 0
                // and completes at once.
                task.serverMessages = item.getInformation();
                LogHelper.Logger.debug(task.logTag, "[startServerMessageReuqest]smi.size:" + task.serverMessages.size());
                // Only a non-empty list sets the need-check preference and fills the per-type
                // fields through sortMessages; both branches complete the task.
                if (item.getInformation().size() > 0) {
                    LogHelper.Logger.debug(task.logTag, "[startCheckServerMessageStatus]saveServerMessageNeedCheck(true)");
                    AppPreferences2.getInstance(task.activity).setServerMessageNeedCheck(true);
                    task.sortMessages(task.serverMessages);
                    task.getBackgroundTaskController().complete(task);
                    LogHelper.Logger.debug(task.logTag, "[startServerMessageReuqest]getBackgroundTaskControler completeTask by STATUS_GET_RESULT");
                    return;
                }
                task.getBackgroundTaskController().complete(task);
                LogHelper.Logger.debug(task.logTag, "[startServerMessageReuqest]getBackgroundTaskControler completeTask by STATUS_GET_RESULT no update");
                return;
            default:
                LogHelper.Logger.error(this, "Not handled status " + event);
                return;
        }
    }
}
