package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Posted to the UI thread by checkPlayServices, which runs on the registration thread, because
 * the error dialog can only be built and shown there.
 */
class PlayServicesDialogRunnable implements Runnable {
	final int resultCode;

	PlayServicesDialogRunnable(int resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		GooglePlayServicesUtil.getErrorDialog(resultCode,
				(Activity) GcmRegisterTask.context, GcmRegisterTask.PLAY_SERVICES_REQUEST_CODE)
				.show();
	}
}
