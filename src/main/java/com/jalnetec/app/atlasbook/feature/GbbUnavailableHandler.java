/*
 * Unavailable-outcome handler whose apply calls FeatureManager.showNotAvailableIn without reading
 * its feature.
 */
package com.jalnetec.app.atlasbook.feature;

class GbbUnavailableHandler extends FeatureHandler
{

	GbbUnavailableHandler(FeatureManager manager)
	{
		this.manager = manager;

	}

	@Override
	public void apply()
	{
		manager.showNotAvailableIn();

	}

	final FeatureManager manager;

}
