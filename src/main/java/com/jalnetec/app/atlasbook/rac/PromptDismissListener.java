package com.jalnetec.app.atlasbook.rac;

import android.content.DialogInterface;

/**
 * OK on a prompt for a missing issue type or details: back to the report.
 */
class PromptDismissListener implements DialogInterface.OnClickListener {

	final RACActivity activity;

	PromptDismissListener(RACActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
