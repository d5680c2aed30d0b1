package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Cancel on the city list's background download notice (the list closes) and on the night mode
 * brightness dialog (the brightness is not saved; dismissing puts the preview back).
 */
class CancelListener implements DialogInterface.OnClickListener {

	final CityListActivity cityList;

	final NightModeBrightnessPerference brightness;

	CancelListener(CityListActivity activity) {
		this.cityList = activity;
		this.brightness = null;
	}

	CancelListener(NightModeBrightnessPerference preference) {
		this.cityList = null;
		this.brightness = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (cityList != null) {
			cityList.finish();
		} else {
			brightness.dismissDialog();
		}
	}
}
