package com.jalnetec.app.atlasbook.preference;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * A new route choice setting is stored under its key, where route planning reads it; the summary shows it.
 */
class RouteTypeChangeListener implements Preference.OnPreferenceChangeListener {

	final NavigationPreferenceScreen activity;

	RouteTypeChangeListener(NavigationPreferenceScreen activity) {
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
