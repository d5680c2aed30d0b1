package com.jalnetec.app.atlasbook.preference;

import android.os.Handler;
import android.os.Message;

/**
 * Shows (what 0) or removes (what 1) the share traffic screen's dialog arg1 on the UI thread, as
 * the server's answers arrive.
 */
class ShareTrafficHandler extends Handler {

	static final int SHOW_DIALOG = 0;

	static final int REMOVE_DIALOG = 1;

	final ShareTrafficSetting activity;

	ShareTrafficHandler(ShareTrafficSetting activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == SHOW_DIALOG) {
			activity.showDialog(msg.arg1);
		} else if (msg.what == REMOVE_DIALOG) {
			activity.removeDialog(msg.arg1);
		}
	}
}
