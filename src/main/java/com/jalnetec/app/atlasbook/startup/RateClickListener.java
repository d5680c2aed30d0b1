/*
 * Handles the Rate button, reaching the preferences and the market call through the rate task's
 * owner.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * Rate opens the market page; the prompt is not shown again.
 */
class RateClickListener implements DialogInterface.OnClickListener {
	final RatePromptTask owner;

	RateClickListener(RatePromptTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Clears the start count, instead of resetting the counters as Later and Back do, then
		// opens the market and logs the choice.
		AppPreferences2.getInstance(this.owner.owner.activity).clearAppRateStartCount();
		this.owner.owner.openMarket();
		this.owner.owner.logFeedback("rateapp:rate");
	}
}
