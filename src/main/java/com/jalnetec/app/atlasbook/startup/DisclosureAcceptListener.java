/*
 * Accept button of the disclosure dialog: reports status 2, then requests a license for the
 * selected bundle, or completes the task when no bundle was selected.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DisclosureAcceptListener implements DialogInterface.OnClickListener {
	final OptinDisclosureRunnable owner;

	DisclosureAcceptListener(OptinDisclosureRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.owner.reportStatus((byte) 2);
		// request license if needed
		if (owner.owner.selectedBundleName != null) {
			owner.owner.requestLicense();
		}
		else {
			owner.owner.host().complete(owner.owner);
		}
	}
}
