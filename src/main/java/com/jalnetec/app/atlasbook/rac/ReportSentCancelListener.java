package com.jalnetec.app.atlasbook.rac;

import android.content.DialogInterface;

/**
 * Back on the report-sent notice closes the screen too, the report being sent.
 */
class ReportSentCancelListener implements DialogInterface.OnCancelListener {

	final RACActivity activity;

	ReportSentCancelListener(RACActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
