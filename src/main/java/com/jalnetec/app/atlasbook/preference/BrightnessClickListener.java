package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;
import android.provider.Settings;

/**
 * Opening the night mode brightness while the phone sets its brightness automatically first asks
 * whether to adjust it anyway (dialog 100) over the brightness dialog.
 */
class BrightnessClickListener implements Preference.OnPreferenceClickListener {

	final DisplayPreferenceScreen activity;

	BrightnessClickListener(DisplayPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		int mode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			activity.showDialog(DisplayPreferenceScreen.DIALOG_NIGHT_MODE);
			return true;
		}
		return false;
	}
}
