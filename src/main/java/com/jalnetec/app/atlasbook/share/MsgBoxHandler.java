/*
 * Updates the message box list on the handler's thread. Message 2 installs a fresh
 * PlaceMsgListAdapter, built from the activity's type and handler, and shows the messages-erased
 * toast. Message 1 only refreshes the current adapter, and every message then passes to Handler's
 * default handling.
 */
package com.jalnetec.app.atlasbook.share;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

class MsgBoxHandler extends Handler {

	final MsgBoxActivity activity;

	MsgBoxHandler(MsgBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.messageList.setAdapter(new PlaceMsgListAdapter(activity,
					activity.messageType, activity.handler));
			activity.messageList.invalidate();
			boolean isSucceeded = msg.getData().getBoolean(
					activity.pluralDeletedKey);
			if (isSucceeded) {
			}
			AddressFormatter.showToast(activity, R.string.IDS_MESSAGES_ERASED);
		} else if (msg.what == 1) {
			((PlaceMsgListAdapter) activity.messageList.getAdapter()).notifyDataSetChanged();
		}
		super.handleMessage(msg);
	} 
}
