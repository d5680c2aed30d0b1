package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * OK on the night mode brightness: the chosen brightness is saved and becomes the one the
 * dialog goes back to.
 */
class OkListener implements DialogInterface.OnClickListener {

	final NightModeBrightnessPerference preference;

	OkListener(NightModeBrightnessPerference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPreferences2.getInstance(preference.context).setNightModeBrightness(preference.brightness);
		preference.originalBrightness = preference.brightness;
	}
}
