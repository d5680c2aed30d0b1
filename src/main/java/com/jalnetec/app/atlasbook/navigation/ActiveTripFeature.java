package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * With the traffic feature available during an active trip, the route is requested again so that
 * it takes traffic in.
 */
class ActiveTripFeature extends FeatureHandler {
	final ViewRouteActivity activity;

	ActiveTripFeature(ViewRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void apply() {
		activity.reloadRouteOption();
	}
}
