/*
 * Keeps the traffic layer consistent with layer flag 1 and the current zoom. With the flag off,
 * traffic is disabled and the hint cleared. With it on, a zoom above the config's maximum traffic
 * zoom or below its minimum disables traffic and shows the out or in hint. A zoom in range enables
 * traffic and clears the hint.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper.Logger;

class TrafficZoomRunnable implements Runnable
{
	final MainMenuController controller;

	TrafficZoomRunnable(MainMenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		if(!this.controller.layerFlags[1])
		{
			this.controller.tileMap.getMapController().setTrafficEnabled(false);
			this.controller.showTrafficHint(TrafficState.clear_traffic_hint);
			this.controller.updateTrafficState();
		}
		else
		{
			Logger.debug(this, "current zoom " + this.controller.tileMap.getMapController().getZoomLevel());

			// The test is strict: with a maximum of 15, zoom 15 stays in range and zoom 16 shows
			// out4traffic.
			if(AppContext.getInstance().getMapConfig().getMaxTrafficZoom() < this.controller.tileMap.getMapController().getZoomLevel())
			{
				Logger.debug(this, AppContext.getInstance().getMapConfig().getMaxTrafficZoom() + " <= current zoom  ");
				this.controller.showTrafficHint(TrafficState.out4traffic);
				this.controller.tileMap.getMapController().setTrafficEnabled(false);
				this.controller.updateTrafficState();
			}
			else if(AppContext.getInstance().getMapConfig().getMinTrafficZoom() > this.controller.tileMap.getMapController().getZoomLevel())
			{
				Logger.debug(this, "current zoom <" + AppContext.getInstance().getMapConfig().getMinTrafficZoom());
				this.controller.showTrafficHint(TrafficState.in4traffic);
				this.controller.tileMap.getMapController().setTrafficEnabled(false);
				this.controller.updateTrafficState();
			}
			else if(!this.controller.tileMap.getMapController().isTrafficEnabled())
			{
				this.controller.tileMap.getMapController().setTrafficEnabled(true);
				this.controller.showTrafficHint(TrafficState.clear_traffic_hint);
			}
		}
	}
}
