package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

/**
 * The install did not go through; startup goes on without it.
 */
class InstallErrorClickListener implements DialogInterface.OnClickListener {
	final ShowInstallErrorRunnable owner;

	InstallErrorClickListener(ShowInstallErrorRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.owner.dialogShowing = false;
		this.owner.owner.getHost().complete(this.owner.owner);
	}
}
