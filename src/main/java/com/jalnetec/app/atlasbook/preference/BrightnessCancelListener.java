package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Cancel on the automatic brightness question closes the night mode brightness dialog too.
 */
class BrightnessCancelListener implements DialogInterface.OnClickListener {

	final DisplayPreferenceScreen activity;

	BrightnessCancelListener(DisplayPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(DisplayPreferenceScreen.DIALOG_NIGHT_MODE);
		activity.brightnessPreference.dismissDialog();
	}
}
