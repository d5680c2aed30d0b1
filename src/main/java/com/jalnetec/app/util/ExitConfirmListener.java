package com.jalnetec.app.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Yes on the exit question: leaves navigation if it runs and shuts the app down.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final Activity activity;

	ExitConfirmListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppNavigator.exitApp(activity);
	}
}
