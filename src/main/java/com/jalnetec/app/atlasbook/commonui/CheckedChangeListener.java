/*
 * Ties a checkbox's checked state to the activity's dontShowAgain flag, setting it true when
 * checked and false when unchecked.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.widget.CompoundButton;

class CheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final CountrySelectActivity activity;

	CheckedChangeListener(CountrySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.dontShowAgain = true;
		} else {
			activity.dontShowAgain = false;
		}
	}
}
