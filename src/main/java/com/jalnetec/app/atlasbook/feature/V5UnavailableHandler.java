/*
 * Unavailable-outcome handler from useV5Handlers; apply shows FeatureManager's not-available-in
 * dialog, the same as the GBB variant.
 */
package com.jalnetec.app.atlasbook.feature;

class V5UnavailableHandler extends FeatureHandler
{	
	V5UnavailableHandler(FeatureManager manager)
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
