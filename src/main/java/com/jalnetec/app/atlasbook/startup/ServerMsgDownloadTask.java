/*
 * Fetches server messages in two steps. execute resets lastGen when the MDN changed and sends a
 * status check carrying the last timestamp and the saved IDs. CheckStatusListener follows it with
 * requestUpdates only when the server reports a pending message. DownloadStatusListener stores the
 * result, and sortMessages splits it by type into the fields the getters return. Errors are kept
 * in downloadError, and ServerMessageDisplayTask calls saveTimestamp once every message is
 * handled.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.message.TimedStringsItem;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServerMsgDownloadTask extends BaseServerTask {
    /**
     * Single picks from the last sortMessages run. The scan goes from the last index down, so for
     * types 1, 3 and 9 the message with the lowest index wins.
     */
    private ServerMessage statusMessage;
    private ServerMessage specialMessage;
    private ServerMessage type1Message;
    private ServerMessage type6Message;
    /**
     * Raw List of ServerMessage: the type 2 messages plus the type 6 messages not kept apart, with
     * saved IDs removed.
     */
    private List type2Messages;
    Activity activity;
    ServerMessageInformation serverMessages;
    boolean requested = false;
    /**
     * Set by CheckStatusListener on a pending status and read when the status check completes.
     */
    boolean pendingUpdate = false;
    String logTag = "****ServerMsgDownloadTask*****";
    NBException downloadError;

    public ServerMsgDownloadTask(TaskHost taskHost) {
        super(new AlwaysTrueCheck(), taskHost);
        activity = taskHost.getActivity();
    }

    /**
     * Sorts the messages by type into the fields above. For example, with types [3, 2, 3] at
     * indexes 0 to 2, statusMessage ends as the index 0 message and type2Messages holds index 1;
     * other types are ignored.
     */
    void sortMessages(ServerMessageInformation smi) {
        int len = smi.size();
        type2Messages = new ArrayList();
        List type6List = new ArrayList();
        int i = len;
        while (i > 0) {
            ServerMessage serverMessage = smi.getMessage(i - 1);
            LogHelper.Logger.debug(logTag, "[setMsgResult]msg.getType():" + serverMessage.getType());
            switch (serverMessage.getType()) {
                case 1:
                    type1Message = serverMessage;
                    break;
                case 2:
                    type2Messages.add(serverMessage);
                    break;
                case 3:
                    statusMessage = serverMessage;
                    break;
                case 6:
                    type6List.add(serverMessage);
                    break;
                case 9:
                    specialMessage = serverMessage;
                    break;
                default:
                    break;
            }
            i--;
        }
        // Reset so that a list with no type 6 message leaves it null. IDs must parse as integers,
        // or a NumberFormatException escapes. With IDs "7" and "4" the "4" message is kept; on
        // equal IDs the first one found, which is the higher index, wins.
        type6Message = null;
        int min = Integer.MAX_VALUE;
        // the type 6 message with the lowest numeric id is kept apart, the rest join the type 2 list
        for (ServerMessage serverMessage : (List<ServerMessage>) type6List) {
            if (min > Integer.valueOf(serverMessage.getID()).intValue()) {
                min = Integer.valueOf(serverMessage.getID()).intValue();
                type6Message = serverMessage;
            }
        }
        type6List.remove(type6Message);
        type2Messages.addAll(type6List);
        // Only this combined list is filtered; the single-message fields keep messages with saved
        // IDs.
        removeDismissed(type2Messages);
    }

    /**
     * Removes messages whose ID is in the saved array; a null or empty array changes nothing.
     * Matches are gathered first and removed after the loop, since removing during the for-each
     * would throw ConcurrentModificationException.
     */
    private void removeDismissed(List messageList) {
        List itemstoRemove = new ArrayList();
        String[] checkedIds = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getServerMsgIds();
        if (checkedIds != null && checkedIds.length > 0) {
            List idList = Arrays.asList(checkedIds);
            for (ServerMessage serverMessage : (List<ServerMessage>) messageList) {
                if (idList.contains(serverMessage.getID())) {
                    itemstoRemove.add(serverMessage);
                }
            }
            messageList.removeAll(itemstoRemove);
        }
    }

    private void saveCheckedIds(ServerMessageInformation serverMsgInfo) {
        String[] idArr = new String[serverMsgInfo.size()];
        for (int i = 0; i < serverMsgInfo.size(); i++) {
            idArr[i] = serverMsgInfo.getMessage(i).getID();
        }
        AppPreferences2.getInstance(AppContext.getInstance().getContext()).saveServerMsgIds(idArr);
    }

    private void requestServerMessages() {
        long lastgen = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getLastGen();
        TimedStringsItem item = new TimedStringsItem();
        item.setType(1014);
        LogHelper.Logger.debug(this, " ==== lastTimestamp ==== " + lastgen);
        item.setTimestamp(lastgen);
        item.setValues(AppPreferences2.getInstance(AppContext.getInstance().getContext()).getServerMsgIds());
        AppContext.getInstance().sendRequest(5001, new Object[]{item}, new CheckStatusListener(this));
    }

    /**
     * The timestamp is 0 when consumeFirstBoot returns true and the saved lastGen otherwise;
     * events go to DownloadStatusListener.
     */
    final void requestUpdates() {
        long lastgen = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getLastGen();
        TimedStringsItem item = new TimedStringsItem();
        if (AppPreferences2.getInstance(activity.getApplicationContext()).consumeFirstBoot()) {
            item.setTimestamp(0L);
        } else {
            item.setTimestamp(lastgen);
        }
        AppContext.getInstance().sendRequest(5003, new Object[]{item}, new DownloadStatusListener(this));
    }

    /**
     * Sends one of two cancel requests, depending on whether the status check has completed, then
     * cancels the task on its background controller.
     */
    @Override
    public void cancel() {
        if (requested) {
            AppContext.getInstance().sendRequest(5004, null, null);
        } else {
            AppContext.getInstance().sendRequest(5002, null, null);
        }
        getBackgroundTaskController().cancel(this);
    }

    /**
     * Saves nothing when no download result exists, as after an error or when no message was
     * pending.
     */
    void saveTimestamp() {
        if (serverMessages != null) {
            AppPreferences2.getInstance(AppContext.getInstance().getContext()).setLastGen(serverMessages.getTimestamp());
            saveCheckedIds(serverMessages);
        }
    }

    public NBException getError() {
        return downloadError;
    }

    ServerMessage getStatusMessage() {
        return statusMessage;
    }

    ServerMessage getSpecialMessage() {
        return specialMessage;
    }

    ServerMessage getType1Message() {
        return type1Message;
    }

    List getType2Messages() {
        return type2Messages;
    }

    ServerMessage getType6Message() {
        return type6Message;
    }

    public ServerMessageInformation getMessages() {
        return serverMessages;
    }

    @Override
    public void execute() {
        if (checkCondition()) {
            LogHelper.Logger.debug(this, "executeEvent  ServerMsgDownloadTask");
            String newMdn = AppContext.getInstance().getUserInfo().getMdn();
            AppPreferences2 app_prefs = AppPreferences2.getInstance(AppContext.getInstance().getContext());
            // A different MDN resets lastGen to 0, so the new user's status check starts from
            // timestamp 0.
            if (!newMdn.equalsIgnoreCase(app_prefs.getMdnLastUsed())) {
                app_prefs.setMdnLastUsed(newMdn);
                app_prefs.setLastGen(0L);
            }
            requestServerMessages();
            return;
        }
        getBackgroundTaskController().complete(this);
    }
}
