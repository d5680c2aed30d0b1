package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * OK on the license agreement closes it; it is built anew, with the text then fetched, next time.
 */
class LicenseOkListener implements DialogInterface.OnClickListener {

	final AdvancedPreferenceScreen activity;

	LicenseOkListener(AdvancedPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(11);
	}
}
