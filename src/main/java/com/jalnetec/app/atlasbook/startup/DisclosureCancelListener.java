/*
 * Cancel handler of the disclosure dialog; cancelling it cancels the whole opt-in task rather than
 * completing it.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DisclosureCancelListener implements DialogInterface.OnCancelListener {
	final OptinDisclosureRunnable owner;

	DisclosureCancelListener(OptinDisclosureRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		owner.owner.host().cancel(owner.owner);
	}
}
