package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

/**
 * Set server button: saves the key last tapped in the list as the switch server and exits; if
 * nothing was tapped, null is passed.
 */
class SetServerListener implements DialogInterface.OnClickListener {

	final ServerChoiceDialog choiceDialog;

	SetServerListener(ServerChoiceDialog choiceDialog) {
		this.choiceDialog = choiceDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		choiceDialog.owner
				.saveServerAndRestart(choiceDialog.owner.serverName);
	}
}
