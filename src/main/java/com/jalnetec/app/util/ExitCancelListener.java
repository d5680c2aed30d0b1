package com.jalnetec.app.util;

import android.content.DialogInterface;

/**
 * No on the exit question: the app stays as it is.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
