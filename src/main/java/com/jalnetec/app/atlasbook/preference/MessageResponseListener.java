package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.alvedor.SCHI535.R;

/**
 * The server's answer to the accepted terms (request 5001): once it is through, sharing traffic
 * is switched on and the screen closes; a failure is reported (dialog 2) and sharing stays off.
 */
class MessageResponseListener implements ResultCallback2 {

	final ShareTrafficSetting activity;

	MessageResponseListener(ShareTrafficSetting activity) {
		this.activity = activity;
	}

	/** Traffic sharing is on, its terms agreed to. */
	static void saveAccepted(ShareTrafficSetting activity) {
		AppPreferences2 prefs = AppPreferences2.getInstance(activity);
		prefs.setShareTrafficAccepted(true);
		prefs.setShareTrafficSetting("0");
	}

	@Override
	public void onResult(int requestId, int status, Object[] data) {
		switch (status) {
		case 1:
			activity.serverMessage.confirm("accept");
			saveAccepted(activity);
			activity.dialogShown = false;
			activity.finish();
			break;
		case 3:
		case 5:
			activity.message = activity.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
			activity.handler.sendMessage(activity.handler.obtainMessage(ShareTrafficHandler.REMOVE_DIALOG, ShareTrafficSetting.DIALOG_CONFIRM_PROGRESS, 0));
			activity.handler.sendMessage(activity.handler.obtainMessage(ShareTrafficHandler.SHOW_DIALOG, ShareTrafficSetting.DIALOG_RESULT, 0));
			break;
		}
	}
}
