/*
 * Dialog OK handler that finishes the roaming prompt activity and then ends the whole process with
 * System.exit(0).
 */
package com.jalnetec.app.atlasbook.roaming;

import android.content.DialogInterface;

class RoamingExitListener implements DialogInterface.OnClickListener {
	final RoamingPromptionActivity activity;

	RoamingExitListener(RoamingPromptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		System.exit(0);
	}
}
