package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

/**
 * Cancelling the port, DNS and SSL editor reopens the server chooser via onError(1) and stores
 * nothing except an earlier SSL toggle.
 */
class ValuesCancelListener implements DialogInterface.OnCancelListener {

	final ChangePortDialog changePortDialog;

	ValuesCancelListener(ChangePortDialog changePortDialog) {
		this.changePortDialog = changePortDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		changePortDialog.choiceDialog.owner
				.onError(1, null);
	}
}
