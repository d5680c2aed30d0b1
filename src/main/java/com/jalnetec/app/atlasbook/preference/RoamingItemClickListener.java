package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * The chosen roaming behaviour (ask, allow or deny) is stored and the screen closes.
 */
class RoamingItemClickListener implements AdapterView.OnItemClickListener {

	final RoamingSetting activity;

	RoamingItemClickListener(RoamingSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppPreferences2.getInstance(activity).setRoamingSetting(activity.roamingValues[position]);
		activity.finish();
	}
}
