package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * Runs the feature check of the view route screen once the location check has passed.
 */
class FeatureRunnable implements Runnable {
	final ViewRouteActivity activity;
	final FeatureHandler featureHandler;

	FeatureRunnable(ViewRouteActivity activity, FeatureHandler featureHandler) {
		this.activity = activity;
		this.featureHandler = featureHandler;
	}

	@Override
	public void run() {
		activity.launchFeature(featureHandler);
	}
}
