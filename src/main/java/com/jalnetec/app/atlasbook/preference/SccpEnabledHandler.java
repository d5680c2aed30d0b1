package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * The city data feature is there: the user picks cities, and the list is loaded.
 */
class SccpEnabledHandler extends FeatureHandler {

	final CityListActivity activity;

	SccpEnabledHandler(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void apply() {
		activity.requiresCitySelection = true;
		activity.loadCityInfos();
	}
}
