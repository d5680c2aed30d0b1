package com.jalnetec.app.util;

import android.content.DialogInterface;

/**
 * Puts the app's shortcut on the home screen.
 */
final class HomeScreenShortcutListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UiUtils.addHomeScreenShortcut();
	}
}
