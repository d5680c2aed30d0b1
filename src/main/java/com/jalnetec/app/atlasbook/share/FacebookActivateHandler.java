/*
 * Turns each message posted to it into a dialog on the owning activity, using the message's what
 * value as the dialog id.
 */
package com.jalnetec.app.atlasbook.share;

import android.os.Handler;
import android.os.Message;

class FacebookActivateHandler extends Handler {

	FacebookActivateHandler(FacebookActivateActivity activity) {
		this.activity = activity;
	}

	final FacebookActivateActivity activity;

	@Override
	public void handleMessage(Message msg) {
		activity.showDialog(msg.what);
	}
}
