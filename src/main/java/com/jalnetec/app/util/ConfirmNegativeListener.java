package com.jalnetec.app.util;

import android.content.DialogInterface;

/**
 * The negative answer of UiUtils.showConfirmDialog only closes the dialog.
 */
final class ConfirmNegativeListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
