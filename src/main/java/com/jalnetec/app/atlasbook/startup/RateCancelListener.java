/*
 * Reaches the preferences through the rate task's owner activity and resets the rate counters, as
 * Later does, but logs no feedback.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * Backing out of the prompt counts as Later.
 */
class RateCancelListener implements DialogInterface.OnCancelListener {
	final RatePromptTask owner;

	RateCancelListener(RatePromptTask owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		AppPreferences2.getInstance(this.owner.owner.activity).resetAppRateCounters();
	}
}
