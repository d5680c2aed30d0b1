package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * License agreement: fetches its text from the server (request 4023), which shows the progress
 * and then the agreement on this screen.
 */
class EulaClickListener implements Preference.OnPreferenceClickListener {

	final AdvancedPreferenceScreen activity;

	EulaClickListener(AdvancedPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AppContext.getInstance().sendRequest(4023, new Object[] { activity }, null);
		return true;
	}
}
