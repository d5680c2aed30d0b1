/*
 * Logs, then shows FeatureManager's not-available dialog; FeatureManager puts it in place of a
 * null fallback handler.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.util.LogHelper.Logger;

class GbbExpiredHandler extends FeatureHandler
{

	GbbExpiredHandler(FeatureManager manager)
	{
		this.manager = manager;

	}

	@Override
	public void apply()
	{
		Logger.debug(this, " GBB style , feature expired");
		manager.showNotAvailable();

	}

	final FeatureManager manager;

}
