package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

/**
 * Tapping a list item records the server key at that index as the owner's serverName; serverKeys
 * and serverLabels share the same index order.
 */
class ServerSelectListener implements DialogInterface.OnClickListener {

	final ServerChoiceDialog choiceDialog;

	ServerSelectListener(ServerChoiceDialog choiceDialog) {
		this.choiceDialog = choiceDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		choiceDialog.owner
				.serverName = choiceDialog.owner.serverKeys[which];
	}
}
