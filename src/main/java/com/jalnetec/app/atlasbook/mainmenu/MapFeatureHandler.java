/*
 * Feature handler whose apply refreshes the controller's map view, then posts ShareRunnable to the
 * map view's queue to run on a later pass.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class MapFeatureHandler extends FeatureHandler
{
	final MainMenuController controller;

	MapFeatureHandler(MainMenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void apply()
	{
		this.controller.refreshMapView();
		this.controller.tileMap.post(new ShareRunnable(this));
	}
}
