package com.jalnetec.app.util;

import android.content.DialogInterface;

/**
 * Stands in for a missing negative listener: only closes the dialog.
 */
final class DefaultNegativeListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
