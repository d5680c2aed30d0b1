package com.jalnetec.app.atlasbook.preference;

import android.view.View;

/**
 * The Cancel button of the city list (leaves as Back does, restoring the choices) and of the
 * roaming setting (closes without a change).
 */
class CancelClickListener implements View.OnClickListener {

	final CityListActivity cityList;

	final RoamingSetting roamingSetting;

	CancelClickListener(CityListActivity activity) {
		this.cityList = activity;
		this.roamingSetting = null;
	}

	CancelClickListener(RoamingSetting activity) {
		this.cityList = null;
		this.roamingSetting = activity;
	}

	@Override
	public void onClick(View v) {
		if (cityList != null) {
			cityList.onBackPressed();
		} else {
			roamingSetting.finish();
		}
	}
}
