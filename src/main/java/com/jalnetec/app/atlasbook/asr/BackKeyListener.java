/*
 * Dialog key handler that stops the activity's prompt and then cancels recognition when the Back
 * key goes down; Search key events are consumed and all other keys pass through to the dialog.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final ASRActivity activity;
	BackKeyListener(ASRActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// stop prompting
			activity.stopPrompt();
			activity.cancelRecognition();
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}
}
