package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * Without traffic alerts the footer's traffic icon shows no delay (grey).
 */
class TripFeatureFallback extends FeatureHandler {
	final NavigatorScreenFooterView footer;

	TripFeatureFallback(NavigatorScreenFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void apply() {
		footer.setDelayIcon();
	}
}
