package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * With the traffic feature available and no active trip, the trip is planned.
 */
class InactiveTripFeature extends FeatureHandler {
	final ViewRouteActivity activity;

	InactiveTripFeature(ViewRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void apply() {
		activity.planTrip();
	}
}
