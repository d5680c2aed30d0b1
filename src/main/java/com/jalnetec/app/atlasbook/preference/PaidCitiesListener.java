package com.jalnetec.app.atlasbook.preference;

import android.content.Intent;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * The 3D city data is paid for: the city list opens.
 */
class PaidCitiesListener extends FeatureHandler {

	final AdvancedPreferenceScreen activity;

	PaidCitiesListener(AdvancedPreferenceScreen activity) {
		this.activity = activity;
	}

	@Override
	public void apply() {
		activity.startActivity(new Intent(activity, CityListActivity.class));
	}
}
