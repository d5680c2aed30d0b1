/*
 * Dialog button handler that only cancels recognition on the owning activity; it ignores which
 * button fired and does not stop the prompt.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

class DismissClickListener 
	implements DialogInterface.OnClickListener {
	final ASRActivity activity;
	DismissClickListener(ASRActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelRecognition();
	}    				
}
