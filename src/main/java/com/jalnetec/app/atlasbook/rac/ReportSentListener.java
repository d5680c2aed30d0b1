package com.jalnetec.app.atlasbook.rac;

import android.content.DialogInterface;

/**
 * OK on the report-sent notice: the report is done, and the screen closes.
 */
class ReportSentListener implements DialogInterface.OnClickListener {

	final RACActivity activity;

	ReportSentListener(RACActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
