/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked, leaving the
 * activity itself open.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final PlaceMsgShareActivity activity;

	DismissDialogClickListener(PlaceMsgShareActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
