package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.atlasbook.feature.FeatureManager;

/**
 * 3D cities goes through the city data feature (SCCP): with it the city list opens, without it
 * (expired or never bought) the bundles that sell it are offered.
 */
class CitiesClickListener implements Preference.OnPreferenceClickListener {

	final AdvancedPreferenceScreen activity;

	final FeatureHandler paidHandler;

	final FeatureHandler upgradeHandler;

	CitiesClickListener(AdvancedPreferenceScreen activity, FeatureHandler paidHandler, FeatureHandler upgradeHandler) {
		this.activity = activity;
		this.paidHandler = paidHandler;
		this.upgradeHandler = upgradeHandler;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		FeatureManager.getInstance().showFeature("SCCP", paidHandler, null, upgradeHandler);
		return true;
	}
}
