package com.jalnetec.app.util;

import android.content.DialogInterface;

/**
 * Declines the home screen shortcut; the startup counter has already run out, so it is not
 * offered again.
 */
final class NoThanksListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
