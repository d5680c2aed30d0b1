package com.jalnetec.app.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The positive answer of UiUtils.showConfirmDialog leaves the screen that asked.
 */
final class ConfirmPositiveListener implements DialogInterface.OnClickListener {
	final Activity activity;

	ConfirmPositiveListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
