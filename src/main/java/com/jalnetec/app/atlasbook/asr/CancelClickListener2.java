package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

/**
 * Dialog button handler that cancels recognition, whichever button was pressed.
 */
class CancelClickListener2 
	implements DialogInterface.OnClickListener {
	final ASRActivity activity;
	CancelClickListener2(ASRActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelRecognition();
	}
}
