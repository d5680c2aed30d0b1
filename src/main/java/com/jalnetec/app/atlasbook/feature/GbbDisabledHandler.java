/*
 * Disabled-outcome handler that FeatureManager.useGbbHandlers installs; apply only writes a debug
 * log line and shows nothing.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.util.LogHelper.Logger;

class GbbDisabledHandler extends FeatureHandler
{

	GbbDisabledHandler(FeatureManager manager)
	{
		this.manager = manager;

	}

	@Override
	public void apply()
	{
		Logger.debug(this, " GBB style , feature disable");

	}

	final FeatureManager manager;

}
