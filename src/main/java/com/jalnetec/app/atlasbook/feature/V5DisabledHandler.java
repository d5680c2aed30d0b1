/*
 * Disabled-outcome handler that FeatureManager.useV5Handlers installs; apply only logs a debug
 * line and shows nothing.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.util.LogHelper.Logger;

class V5DisabledHandler extends FeatureHandler
{	
	V5DisabledHandler(FeatureManager manager)
	{
		this.manager = manager;		
	}
	
	@Override
	public void apply()
	{
		Logger.debug(this, " V5 Billing style , feature disable");
	}
	
	final FeatureManager manager;
	
}
