package com.jalnetec.app.atlasbook.preference;

import android.preference.ListPreference;
import android.preference.Preference;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * A new automatic dimming mode (automatic, day or night) is stored under autodim_settings, where
 * the day and night switch reads it, before the screen updates: the night brightness row shows
 * unless the mode is day, and the window takes the mode's brightness at once.
 */
class AutoDimChangeListener implements Preference.OnPreferenceChangeListener {

	final DisplayPreferenceScreen activity;

	AutoDimChangeListener(DisplayPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		ListPreference list = (ListPreference) preference;
		int index = list.findIndexOfValue((String) newValue);
		if (index < 0) {
			return false;
		}
		list.setValue((String) newValue);
		list.setSummary(list.getEntries()[index]);
		activity.updateBrightnessPreference();
		AppContext.getInstance().getScreenManager().applyWindowSettings(activity.getWindow());
		return true;
	}
}
