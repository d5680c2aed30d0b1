/*
 * Decline button of the disclosure dialog; it reports status 3. With exit-on-decline set, a
 * missing exit text cancels the task at once, otherwise the exit dialog is posted; without it,
 * opt-in is marked accepted and the task completes.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.feature.FeatureState;

class DisclosureDeclineListener implements DialogInterface.OnClickListener {
	final OptinDisclosureRunnable owner;

	DisclosureDeclineListener(OptinDisclosureRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		owner.owner.reportStatus((byte) 3);
		// jump to exit dialog or finish this step
		if (FeatureState.getOptinInfo().getExitOnDecline()) {
			if (FeatureState.getOptinInfo().getExitText() == null) {
				owner.owner.host().cancel(owner.owner);
			}
			else {
				owner.owner.onError(2, null);
			}
		}
		else {
			owner.owner.setOptinAccepted();
			owner.owner.host().complete(owner.owner);
		}
	}
}
