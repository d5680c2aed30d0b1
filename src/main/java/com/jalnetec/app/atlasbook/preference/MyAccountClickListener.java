package com.jalnetec.app.atlasbook.preference;

import android.content.Intent;
import android.preference.Preference;

/**
 * My Account opens the account screen the screen chose for this build.
 */
class MyAccountClickListener implements Preference.OnPreferenceClickListener {

	final AdvancedPreferenceScreen activity;

	final Intent intent;

	MyAccountClickListener(AdvancedPreferenceScreen activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(intent);
		return true;
	}
}
