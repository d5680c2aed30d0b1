package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * Later starts the counts over, so the prompt comes back after as many events again.
 */
class RateLaterClickListener implements DialogInterface.OnClickListener {
	final RatePromptTask owner;

	RateLaterClickListener(RatePromptTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppPreferences2.getInstance(this.owner.owner.activity).resetAppRateCounters();
		this.owner.owner.logFeedback("rateapp:later");
	}
}
