/*
 * Opens BundleListActivity filtered to the handled feature's id and country codes. FeatureManager
 * uses it as the expired handler when a request passes none.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper.Logger;

class GbbUpgradeHandler extends FeatureHandler
{

	GbbUpgradeHandler(FeatureManager manager)
	{
		this.manager = manager;

	}

	@Override
	public void apply()
	{
		// getFeature() is null unless setFeature ran first, as it does in Feature2's show methods.
		Logger.debug(this, " GBB style , feature:" + getFeature().getFeatureId() + " defaultUpgradable");

		Intent intent = new Intent(AppContext.getInstance().getContext(), BundleListActivity.class);
		intent.putExtra("filter_featureId", getFeature().getFeatureId());
		intent.putExtra("filter_countrycode", getFeature().getCountryCodes());
		AppContext.getInstance().getContext().startActivity(intent);

	}

	final FeatureManager manager;

}
