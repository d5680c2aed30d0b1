/*
 * Handles the reply to the timed-strings request that openPreferences sends, turning each status
 * code into a task run on the preferences screen's UI thread. Statuses 3, 4 and 5 each post one
 * task. Status 6 posts a result task, then builds an HTML summary from the first message of type 1
 * and posts a task to show it. Any other status is only logged.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.message.ServerMessageItem;
import com.jalnetec.app.atlasbook.preference.AdvancedPreferenceScreen;
import com.jalnetec.app.util.LogHelper.Logger;

class MessageStatusHandler implements ResultCallback2 {
	final LocationStateController owner;
	final AdvancedPreferenceScreen screen;
    MessageStatusHandler(LocationStateController locationstatecontroller, AdvancedPreferenceScreen advancedpreferencescreen) {
        super();
        owner = locationstatecontroller;
        screen = advancedpreferencescreen;
    }

    @Override
    public void onResult(int request, int status, Object params[])
    {
        switch(status)
        {
        default:
            Logger.info(this, (new StringBuilder()).append("Not handled status ").append(status).toString());
            break;

        case 3:
            screen.runOnUiThread(new WarningStatusTask(this));
            break;

        case 6:
            screen.runOnUiThread(new ResultReceivedTask(this));
            // Only params[1] is read, and it is cast to ServerMessageItem; params[0] is ignored
            // here.
            ServerMessageItem item = (ServerMessageItem)params[1];
            int serverMessageSize = item.getInformation().size();
            // When no message has type 1, the loop is skipped and only the result task runs.
            if(item.getInformation().hasMessageOfType(1))
            {
                for(int i = 0; i < serverMessageSize; i++)
                {
                    if(item.getInformation().getMessage(i).getType() != 1)
                        continue;
                    ServerMessage msg = item.getInformation().getMessage(i);
                    StringBuilder box = new StringBuilder("");
                    // Each non-null text piece is followed by <br>, so pieces "A", null, "B" give
                    // "A<br>B<br>"; a message with no pieces gives an empty string.
                    for(int j = 0; j < msg.getFormattedTextBlock().getFormattedTextCount(); j++)
                        if(msg.getFormattedTextBlock().getFormattedText(j).getText() != null)
                        {
                            box.append(msg.getFormattedTextBlock().getFormattedText(j).getText());
                            box.append("<br>");
                        }

                    // Both screen fields are set before ShowMessageTask is posted, and the break
                    // after it means only the first type 1 message is shown.
                    screen.summaryText = msg.getTitle();
                    screen.licenseHtml = box.toString();
                    screen.runOnUiThread(new ShowMessageTask(this));
                    break;
                }

            }
            break;

        case 5:
            screen.runOnUiThread(new ErrorStatusTask(this));
            break;

        case 4:
            screen.runOnUiThread(new ShowDialogTask(this));
            break;
        }
    }
}
