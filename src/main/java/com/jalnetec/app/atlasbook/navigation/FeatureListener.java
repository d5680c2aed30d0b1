package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * Runs when the traffic feature is not licensed, disabled or expired: the bundles that hold it are
 * offered on BundleListActivity.
 */
class FeatureListener extends FeatureHandler {
	final ViewRouteActivity activity;
	final String actionFeatureId;
	final String[] needUpgradeFeatureId;

	FeatureListener(ViewRouteActivity activity, String actionFeatureId, String[] needUpgradeFeatureId) {
		this.activity = activity;
		this.actionFeatureId = actionFeatureId;
		this.needUpgradeFeatureId = needUpgradeFeatureId;
	}

	@Override
	public void apply() {
		activity.openBundleList(actionFeatureId, needUpgradeFeatureId);
	}
}
