package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * Decline on the terms for sharing traffic: the server is told, sharing stays off and the screen
 * closes.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {

	final ShareTrafficSetting activity;

	NegativeClickListener(ShareTrafficSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.serverMessage.confirm("decline");
		AppPreferences2.getInstance(activity).setShareTrafficSetting("1");
		activity.dialogShown = false;
		activity.finish();
	}
}
