package com.jalnetec.app.atlasbook.preference;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * A new navigation view (2D or 3D) is stored under its key, where navigation reads it; the summary shows it.
 */
class NavigationViewChangeListener implements Preference.OnPreferenceChangeListener {

	final NavigationPreferenceScreen activity;

	NavigationViewChangeListener(NavigationPreferenceScreen activity) {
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
