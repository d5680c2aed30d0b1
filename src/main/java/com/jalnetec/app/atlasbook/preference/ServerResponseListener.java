/*
 * Turns the status callbacks of the terms request into dialog changes posted through the screen's
 * handler, not made directly. Status 4 shows the download dialog and 6 carries the message data.
 * Status 1 ends the download and then either asks the question or stores acceptance, while 3 and 5
 * report failure. takeMessage fills serverMessage, title, labels and message, which are read
 * afterwards when the question is shown and accepted.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ServerMessageItem;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.alvedor.SCHI535.R;

/**
 * The server's terms for sharing traffic (request 5003): while they download a progress dialog
 * shows; the first message that asks for confirmation becomes the question (dialog 0). Without
 * one, sharing is simply switched on; a failure is reported (dialog 2).
 */
class ServerResponseListener implements ResultCallback2 {

	final ShareTrafficSetting activity;

	ServerResponseListener(ShareTrafficSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data) {
		switch (status) {
		case 4:
			post(ShareTrafficHandler.SHOW_DIALOG, ShareTrafficSetting.DIALOG_DOWNLOADING);
			break;
		case 6:
			// For status 6, data[1] holds the server messages; a later status 6 cannot replace a
			// question that was already taken.
			takeMessage(((ServerMessageItem) data[1]).getInformation());
			break;
		case 1:
			post(ShareTrafficHandler.REMOVE_DIALOG, ShareTrafficSetting.DIALOG_DOWNLOADING);
			if (activity.serverMessage != null) {
				post(ShareTrafficHandler.SHOW_DIALOG, ShareTrafficSetting.DIALOG_CONFIRM_SHARE);
			} else {
				MessageResponseListener.saveAccepted(activity);
				// dialogShown is cleared before finishing, as TermsCancelListener also does.
				activity.dialogShown = false;
				activity.finish();
			}
			break;
		case 3:
		case 5:
			post(ShareTrafficHandler.REMOVE_DIALOG, ShareTrafficSetting.DIALOG_DOWNLOADING);
			// The error text is put in message before dialog 2 is posted, so it is in place when
			// that dialog is shown.
			activity.message = activity.getString(R.string.IDS_MESSAGES_COULD_NOT_BE_DOWNLOADED);
			post(ShareTrafficHandler.SHOW_DIALOG, ShareTrafficSetting.DIALOG_RESULT);
			break;
		}
	}

	private void takeMessage(ServerMessageInformation information) {
		// A null list is skipped. Once serverMessage is set, every later message, including those
		// from later status 6 calls, is ignored.
		for (int i = 0; information != null && i < information.size(); i++) {
			ServerMessage msg = information.getMessage(i);
			if (msg.isConfirmationRequired() && activity.serverMessage == null) {
				activity.serverMessage = msg;
				activity.title = msg.getTitle();
				activity.positiveLabel = msg.getAcceptText();
				activity.negativeLabel = msg.getDeclineText();
				StringBuilder text = new StringBuilder();
				FormattedTextBlock block = msg.getFormattedTextBlock();
				// Each non-null text piece is followed by "<br>": the pieces "A", null, "B" give
				// "A<br>B<br>".
				for (int j = 0; block != null && j < block.getFormattedTextCount(); j++) {
					if (block.getFormattedText(j).getText() != null) {
						text.append(block.getFormattedText(j).getText()).append("<br>");
					}
				}
				activity.message = text.toString();
			}
		}
	}

	/**
	 * The dialog id travels in arg1 and the action in what, which is how ShareTrafficHandler reads
	 * them.
	 */
	private void post(int what, int dialogId) {
		activity.handler.sendMessage(activity.handler.obtainMessage(what, dialogId, 0));
	}
}
