/*
 * On back-key-down in a dialog, sets activity.loginPending, so FacebookCallback ends its next
 * outcome by clearing the flag instead of retrying or continuing. Returning false keeps the
 * dialog's default back handling.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ShareBackKeyListener implements DialogInterface.OnKeyListener {

	final PlaceMsgShareActivity activity;

	ShareBackKeyListener(PlaceMsgShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				activity.loginPending = true;
			}
		}

		return false;
	}

}
