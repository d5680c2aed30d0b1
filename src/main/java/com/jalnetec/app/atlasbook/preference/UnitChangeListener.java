package com.jalnetec.app.atlasbook.preference;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * A new temperature or distance unit is stored under its key, where the formatting reads it; the summary shows it.
 */
class UnitChangeListener implements Preference.OnPreferenceChangeListener {

	final RegionalPreferenceScreen activity;

	UnitChangeListener(RegionalPreferenceScreen activity) {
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
