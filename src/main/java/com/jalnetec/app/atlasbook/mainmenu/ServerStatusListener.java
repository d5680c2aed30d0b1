/*
 * Receives results of a server status request and maps each status code to dialog work posted with
 * runOnUiThread, so that work runs on the UI thread whatever thread delivers the callback.
 * Statuses 3 and 5 swap the checking dialog for the request-failed dialog, and 3 also shows the
 * error from data[1]. Status 4 shows the checking dialog. Status 6 parses the server message and
 * shows either the update dialog or the up-to-date dialog.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ServerMessageItem;
import com.jalnetec.nb.NBException;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.AddressFormatter;

class ServerStatusListener implements ResultCallback2 {
    final MainViewActivity activity;

    ServerStatusListener(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestId, int status, Object[] data) {
        switch (status) {
            case 3:
                this.activity.runOnUiThread(new SwapProgressDialogRunnable(this));
                // For status 3, data[1] must hold an NBException; the dialog swap is posted first
                // and the error is shown right away.
                AddressFormatter.showError(this.activity, (NBException) data[1]);
                break;
            case 4:
                this.activity.runOnUiThread(new ShowProgressDialogRunnable(this));
                break;
            case 5:
                this.activity.runOnUiThread(new SwapToErrorDialogRunnable(this));
                break;
            case 6:
                this.activity.runOnUiThread(new RemoveProgressDialogRunnable(this));
                ServerMessageItem item = (ServerMessageItem) data[1];
                int count = item.getInformation().size();
                if (item.getInformation().hasMessageOfType(3)) {
                    // Only the first information message of type 3 is used; the break ends the
                    // scan after it.
                    for (int index = 0; index < count; ++index) {
                        if (item.getInformation().getMessage(index).getType() == 3) {
                            ServerMessage message = item.getInformation().getMessage(index);
                            StringBuilder builder = new StringBuilder("");

                            // Text items with null text are skipped, and each kept item gets a
                            // <br> after it, so texts A, null, B give A<br>B<br>.
                            for (int textIndex = 0; textIndex < message.getFormattedTextBlock().getFormattedTextCount(); ++textIndex) {
                                if (message.getFormattedTextBlock().getFormattedText(textIndex).getText() != null) {
                                    builder.append(message.getFormattedTextBlock().getFormattedText(textIndex).getText());
                                    builder.append("<br>");
                                }
                            }

                            // The activity fields are set before the dialog runnable is posted, so
                            // the update dialog reads the new values.
                            this.activity.setServerUrl(message.getUrl());
                            this.activity.setUpdateTitle(message.getTitle());
                            this.activity.setExitOnDecline(message.isExitOnDecine());
                            this.activity.setUpdateInfo(builder.toString(), message.getAcceptText(), message.getDeclineText());
                            this.activity.runOnUiThread(new ShowMessageDialogRunnable(this));
                            break;
                        }
                    }
                } else {
                    this.activity.runOnUiThread(new ShowNoMessageDialogRunnable(this));
                }
                break;
            default:
                // Any other status is only logged.
                LogHelper.Logger.e(this, "Not handled status " + status);
        }

    }
}
