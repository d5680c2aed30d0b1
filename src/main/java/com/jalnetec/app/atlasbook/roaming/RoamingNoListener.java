package com.jalnetec.app.atlasbook.roaming;

import android.content.DialogInterface;

/**
 * No, don't use the app while roaming: the prompt closes and the whole process ends, so no other
 * screen of the app keeps running.
 */
class RoamingNoListener implements DialogInterface.OnClickListener {
	final RoamingPromptionActivity activity;

	RoamingNoListener(RoamingPromptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		System.exit(0);
	}
}
