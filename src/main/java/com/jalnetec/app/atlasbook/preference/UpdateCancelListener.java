/*
 * Watches the back key on the update dialog itself instead of using a cancel listener.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Back during the account update cancels it (request 60003).
 */
class UpdateCancelListener implements DialogInterface.OnKeyListener {

	final MyAccountActivity activity;

	UpdateCancelListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acting only on ACTION_UP sends one cancel per press. Returning true consumes the key, so
		// the dialog's default back handling does not run, and other keys fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			AppContext.getInstance().sendRequest(60003, null, null);
			activity.removeDialog(1);
			return true;
		}
		return false;
	}
}
