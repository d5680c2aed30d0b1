/*
 * Sets the follow-me helper's waiting-for-fix flag to true if both its own and the location
 * manager's last location are null, otherwise false.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppContext;

class LocateMeStateRunnable implements Runnable
{
	final MainMenuController controller;

	LocateMeStateRunnable(MainMenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		this.controller.followMeHelper.setWaitingForFix(this.controller.followMeHelper.getLastLocation() == null && AppContext.from(this.controller.activity).getLocationManager().getLastLocation() == null);
	}
}
