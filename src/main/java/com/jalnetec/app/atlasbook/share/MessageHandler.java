package com.jalnetec.app.atlasbook.share;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for PlaceMsgNewActivity. A send result takes down the progress dialog (id 0) and shows
 * the dialog whose id is the message's what value.
 */
class MessageHandler extends Handler {

	final PlaceMsgNewActivity activity;

	MessageHandler(PlaceMsgNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.removeDialog(0);
		activity.showDialogSafely(msg.what);
		super.handleMessage(msg);
	}
}
