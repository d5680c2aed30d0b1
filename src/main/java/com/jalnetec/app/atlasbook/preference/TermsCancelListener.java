package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * Back on the terms for sharing traffic: no answer is sent, sharing stays off and the screen
 * closes.
 */
class TermsCancelListener implements DialogInterface.OnCancelListener {

	final ShareTrafficSetting activity;

	TermsCancelListener(ShareTrafficSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppPreferences2.getInstance(activity).setShareTrafficSetting("1");
		activity.dialogShown = false;
		activity.finish();
	}
}
