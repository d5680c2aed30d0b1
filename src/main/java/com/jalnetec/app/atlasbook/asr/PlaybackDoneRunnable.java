/*
 * Re-enables both buttons of the activity's listening dialog, then tells its pending announcement
 * that audio has played; listeningDialog must already exist when this runs.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.DialogInterface;

class PlaybackDoneRunnable implements Runnable {
	final ASRActivity activity;
	PlaybackDoneRunnable(ASRActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.listeningDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
		activity.listeningDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);	 
		activity.pendingAnnouncement.onAudioPlayed();
	}
}
