/*
 * Runs AppNavigator.sharePlace with the controller's activity, an empty string and two null
 * arguments.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.AppNavigator;

class ShareRunnable implements Runnable
{
	final MapFeatureHandler handler;

	ShareRunnable(MapFeatureHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		AppNavigator.sharePlace(this.handler.controller.activity, "", null, null);
	}
}
