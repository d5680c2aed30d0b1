package com.jalnetec.app.atlasbook.preference;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

/**
 * The centre and Enter keys on the city list tick or untick the focused city.
 */
class CityListKeyListener implements View.OnKeyListener {

	final CityListActivity activity;

	CityListKeyListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		int position = activity.cityList.getSelectedItemPosition();
		if (position < 0 || !activity.requiresCitySelection) {
			return false;
		}
		// Only the key-up acts, so one press toggles once.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			activity.cityAdapter.toggle(position, !activity.cityDataSet.isSelectedAt(position));
		}
		return true;
	}
}
