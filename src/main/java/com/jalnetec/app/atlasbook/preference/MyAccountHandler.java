package com.jalnetec.app.atlasbook.preference;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.nb.NBException;

/**
 * Runs the account update's steps on the UI thread: SHOW_PROGRESS, then UPDATED (the screen is
 * refreshed, or told the subscription has expired when no service is left) or FAILED (obj is the
 * message to show).
 */
class MyAccountHandler extends Handler {

	static final int SHOW_PROGRESS = 0;

	static final int UPDATED = 1;

	static final int FAILED = 2;

	final MyAccountActivity activity;

	MyAccountHandler(MyAccountActivity activity) {
		this.activity = activity;
	}

	/** The exception a request's error result carries, either bare or in an ErrorRequest. */
	static NBException errorOf(Object[] data) {
		Object error = data != null && data.length > 1 ? data[1] : null;
		if (error instanceof ErrorRequest) {
			return ((ErrorRequest) error).getException();
		}
		return error instanceof NBException ? (NBException) error : null;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case SHOW_PROGRESS:
			activity.showDialog(1);
			break;
		case UPDATED:
			activity.removeDialog(1);
			activity.showPendingDialog();
			if (AppContext.getInstance().getFeatureManager().getServiceCodes().size() == 0) {
				activity.showDialog(3);
			}
			break;
		case FAILED:
			activity.removeDialog(1);
			activity.message = (String) msg.obj;
			activity.showDialog(2);
			break;
		}
	}
}
