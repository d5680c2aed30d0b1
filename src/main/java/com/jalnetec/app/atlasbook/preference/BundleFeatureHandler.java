package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * The feature needs buying: the bundle list opens, showing the bundles with this feature (for
 * these countries, when given).
 */
class BundleFeatureHandler extends FeatureHandler {

	final AdvancedPreferenceScreen activity;

	final String featureId;

	final String[] countryCodes;

	BundleFeatureHandler(AdvancedPreferenceScreen activity, String featureId, String[] countryCodes) {
		this.activity = activity;
		this.featureId = featureId;
		this.countryCodes = countryCodes;
	}

	@Override
	public void apply() {
		activity.openBundleList(featureId, countryCodes);
	}
}
