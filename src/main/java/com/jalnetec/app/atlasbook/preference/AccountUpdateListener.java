package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultCallback2;

/**
 * The account update (request 60002): a progress dialog while it runs, then the screen refreshed
 * with the services the server granted, or the error.
 */
class AccountUpdateListener implements ResultCallback2 {

	final MyAccountActivity activity;

	AccountUpdateListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data) {
		switch (status) {
		case 4:
			activity.messageHandler.sendEmptyMessage(MyAccountHandler.SHOW_PROGRESS);
			break;
		case 1:
			activity.messageHandler.sendEmptyMessage(MyAccountHandler.UPDATED);
			break;
		case 3:
		case 5:
			activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(MyAccountHandler.FAILED,
					ErrorMessages.getErrorMessage(MyAccountHandler.errorOf(data))));
			break;
		}
	}
}
