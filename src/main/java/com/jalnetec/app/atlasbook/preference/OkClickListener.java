package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * OK on the share traffic screen's result closes it. OK on the display settings' automatic
 * brightness question goes on with the night mode brightness.
 */
class OkClickListener implements DialogInterface.OnClickListener {

	final ShareTrafficSetting shareTraffic;

	final DisplayPreferenceScreen display;

	OkClickListener(ShareTrafficSetting activity) {
		this.shareTraffic = activity;
		this.display = null;
	}

	OkClickListener(DisplayPreferenceScreen activity) {
		this.shareTraffic = null;
		this.display = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (shareTraffic != null) {
			shareTraffic.dialogShown = false;
			shareTraffic.finish();
		} else {
			display.dismissDialog(DisplayPreferenceScreen.DIALOG_NIGHT_MODE);
		}
	}
}
