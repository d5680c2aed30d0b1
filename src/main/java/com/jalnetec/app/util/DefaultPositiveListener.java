package com.jalnetec.app.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Stands in for a missing positive listener in UiUtils.showDialogWithListeners: leaves the
 * screen that asked.
 */
final class DefaultPositiveListener implements DialogInterface.OnClickListener {
	final Activity activity;

	DefaultPositiveListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
