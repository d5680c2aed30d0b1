/*
 * Logs that the result dialog was dismissed, then applies the same rule as
 * ResultDialogClickListener: finish after IDS_MESSAGE_SENT, otherwise remove dialog 1.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

class ResultDismissRunnable implements Runnable {

	final PlaceMsgNewActivity activity;

	ResultDismissRunnable(PlaceMsgNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.info(this, "[PlaceMsgNewActivity][onCreateDialog]result dialog was dismissed");
		if (activity.errorMessageId == R.string.IDS_MESSAGE_SENT) {
			activity.finish();
		}
		else {
			activity.removeDialog(1);
		}
	}
}
