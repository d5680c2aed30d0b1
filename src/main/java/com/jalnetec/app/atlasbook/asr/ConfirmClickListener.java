/*
 * Dialog button handler that stops the prompt and then cancels recognition on the owning activity,
 * whichever button fired it.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

class ConfirmClickListener 
	implements DialogInterface.OnClickListener {
	final ASRActivity activity;
	ConfirmClickListener(ASRActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopPrompt();
		activity.cancelRecognition();                
	}    				
}
