package com.jalnetec.app.atlasbook.asr;

import com.jalnetec.bluetooth.PlayerCallback;

/**
 * Player callback that ignores the result and shows the pending dialog.
 */
class RecognitionCallback implements PlayerCallback {
	final ASRActivity activity;
	RecognitionCallback(ASRActivity activity) {
		this.activity = activity;
	}
	@Override
	public void notifyResult(Object result) {
		activity.showPendingDialog();
	}
}
