package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

/**
 * Cancelling the server chooser falls back to the error status, and ServerSwitcher.onError(0)
 * reposts the change-server prompt.
 */
class ServerChoiceCancelListener implements DialogInterface.OnCancelListener {

	final ServerChoiceDialog choiceDialog;

	ServerChoiceCancelListener(ServerChoiceDialog choiceDialog) {
		this.choiceDialog = choiceDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		choiceDialog.owner
				.onError(0, null);
	}
}
