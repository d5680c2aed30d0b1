package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * The city data feature has expired: there is nothing to choose, so the list closes.
 */
class SccpDeniedHandler extends FeatureHandler {

	final CityListActivity activity;

	SccpDeniedHandler(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void apply() {
		activity.finish();
	}
}
