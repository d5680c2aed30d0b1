package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;
import android.widget.Toast;

import com.alvedor.SCHI535.R;

/**
 * The language cannot be changed here while it is locked: a tap only says so.
 */
class LanguageClickListener implements Preference.OnPreferenceClickListener {

	final RegionalPreferenceScreen activity;

	LanguageClickListener(RegionalPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Toast.makeText(activity, R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE, Toast.LENGTH_SHORT).show();
		return true;
	}
}
