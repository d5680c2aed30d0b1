package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Back while the accepted terms are being sent: the request is cancelled (5002), sharing stays
 * off and the screen closes.
 */
class ConfirmCancelListener implements DialogInterface.OnKeyListener {

	final ShareTrafficSetting activity;

	ConfirmCancelListener(ShareTrafficSetting activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			AppContext.getInstance().sendRequest(5002, null, activity.messageListener);
			activity.dialogShown = false;
			activity.finish();
			return true;
		}
		return false;
	}
}
