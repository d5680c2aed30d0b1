package com.jalnetec.app.atlasbook.asr;

import com.jalnetec.bluetooth.PlayerCallback;

/**
 * Player callback that ignores the result and completes the pending announcement.
 */
class RecognitionCallback implements PlayerCallback {
	final ASRActivity activity;
	RecognitionCallback(ASRActivity activity) {
		this.activity = activity;
	}
	@Override
	public void notifyResult(Object result) {
		activity.completePendingAnnouncement();
	}
}
