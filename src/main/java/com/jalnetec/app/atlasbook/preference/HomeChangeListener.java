package com.jalnetec.app.atlasbook.preference;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * A new home screen (carousel or map) is stored under its key, where the home screen reads it
 * on its next resume; the summary, until now the old choice, shows the new one.
 */
class HomeChangeListener implements Preference.OnPreferenceChangeListener {

	final DisplayPreferenceScreen activity;

	CharSequence summary;

	HomeChangeListener(DisplayPreferenceScreen activity, CharSequence summary) {
		this.activity = activity;
		this.summary = summary;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		ListPreference list = (ListPreference) preference;
		int index = list.findIndexOfValue((String) newValue);
		if (index >= 0) {
			summary = list.getEntries()[index];
			list.setSummary(summary);
		}
		return true;
	}
}
