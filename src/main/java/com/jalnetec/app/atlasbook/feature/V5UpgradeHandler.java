/*
 * Upgrade handler from useV5Handlers that logs and opens LicensePanelActivity. Unlike
 * GbbUpgradeHandler, it passes no extras and never reads the feature set on it.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.Intent;

import com.jalnetec.app.atlasbook.LicensePanelActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper.Logger;

class V5UpgradeHandler extends FeatureHandler
{	
	V5UpgradeHandler(FeatureManager manager)
	{
		this.manager = manager;		
	}
	
	@Override
	public void apply()
	{
		Logger.debug(this, " V5 Billing style , feature defaultUpgradable");
		
		Intent intent = new Intent(AppContext.getInstance().getContext(), LicensePanelActivity.class);
		AppContext.getInstance().getContext().startActivity(intent);
	}
	
	final FeatureManager manager;
	
}
