/*
 * Request 5001 carries one TimedStringsItem, stamped with the taken server message's timestamp and
 * holding its id, and its replies go to the screen's message listener; the progress dialog is
 * shown before the request is sent.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.TimedStringsItem;

/**
 * Accept on the terms for sharing traffic: tells the server (request 5001) while a progress
 * dialog shows (dialog 3).
 */
class PositiveClickListener implements DialogInterface.OnClickListener {

	final ShareTrafficSetting activity;

	PositiveClickListener(ShareTrafficSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showDialog(ShareTrafficSetting.DIALOG_CONFIRM_PROGRESS);
		TimedStringsItem param = new TimedStringsItem();
		// serverMessage must already be set, which happens when the terms are downloaded;
		// otherwise this line throws a NullPointerException.
		param.setTimestamp(activity.serverMessage.getTs());
		param.setValues(new String[] { activity.serverMessage.getID() });
		AppContext.getInstance().sendRequest(5001, new Object[] { param }, activity.messageListener);
	}
}
