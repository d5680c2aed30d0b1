/*
 * Sets the map view's keep-screen-on flag. Before turning it on, it reports user activity to
 * PowerManager at the current uptime, which restarts the device's inactivity timer.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

class KeepScreenOnRunnable implements Runnable
{
	final MainMenuController controller;
	final boolean            keepOn;

	KeepScreenOnRunnable(MainMenuController controller, boolean keepOn)
	{
		this.controller = controller;
		this.keepOn = keepOn;
	}

	@Override
	public void run()
	{
		if(this.keepOn)
		{
			PowerManager powerManager = (PowerManager)this.controller.activity.getSystemService(Context.POWER_SERVICE);
			// SystemClock.uptimeMillis() is the time base that PowerManager.userActivity expects
			// for its event time.
			powerManager.userActivity(SystemClock.uptimeMillis(), false);
			this.controller.tileMap.setKeepScreenOn(true);
		}
		else
		{
			this.controller.tileMap.setKeepScreenOn(false);
		}
	}
}
