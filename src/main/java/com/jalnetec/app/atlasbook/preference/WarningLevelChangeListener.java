package com.jalnetec.app.atlasbook.preference;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * A new speed warning level is stored under its key, where the speed alerts read it; the summary shows it.
 */
class WarningLevelChangeListener implements Preference.OnPreferenceChangeListener {

	final SpeedLimitsPreferenceScreen activity;

	WarningLevelChangeListener(SpeedLimitsPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		ListPreference list = (ListPreference) preference;
		int index = list.findIndexOfValue((String) newValue);
		if (index >= 0) {
			list.setSummary(list.getEntries()[index]);
		}
		return true;
	}
}
