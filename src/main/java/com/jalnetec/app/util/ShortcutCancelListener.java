package com.jalnetec.app.util;

import android.content.DialogInterface;

/**
 * Back on the shortcut offer counts as declining it.
 */
final class ShortcutCancelListener implements DialogInterface.OnCancelListener {

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
