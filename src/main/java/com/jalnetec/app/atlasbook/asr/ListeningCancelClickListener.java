/*
 * Listening-dialog button handler: any click cancels recognition on the owning activity, with no
 * prompt stop and no service request.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

class ListeningCancelClickListener 
	implements DialogInterface.OnClickListener {
	final ASRActivity activity;
	ListeningCancelClickListener(ASRActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelRecognition();
	}
}
