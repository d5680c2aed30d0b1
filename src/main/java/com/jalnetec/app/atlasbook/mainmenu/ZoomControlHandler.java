/*
 * Zoom-control listener bound to the controller's zoom buttons and map. Toggling a button's
 * enabled state also clears its pressed state. A zoom request moves the map one step, sets
 * followMe, sends message 6 to the controller's handler and syncs the zoom bar to the new level,
 * while a layer change only sets followMe.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.ui.tilemap.android.ZoomControlListener;

class ZoomControlHandler implements ZoomControlListener
{
	final MainMenuController controller;

	ZoomControlHandler(MainMenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void setZoomOutEnabled(boolean enabled)
	{
		this.controller.zoomOutButton.setEnabled(enabled);
		// Clearing the pressed state keeps a button that is disabled while held from staying drawn
		// as pressed.
		this.controller.zoomOutButton.setPressed(false);
	}

	@Override
	public void setZoomInEnabled(boolean enabled)
	{
		this.controller.zoomInButton.setEnabled(enabled);
		this.controller.zoomInButton.setPressed(false);
	}

	@Override
	public void onZoomRequested(boolean zoomIn)
	{
		if(zoomIn)
		{
			this.controller.tileMap.getMapController().zoomIn();
		}
		else
		{
			this.controller.tileMap.getMapController().zoomOut();
		}

		this.controller.followMe = true;
		Logger.info(this, " zoom level" + this.controller.tileMap.getMapController().getZoomLevel());
		// Message 6 is sent after the map controller has zoomed and before the zoom bar is
		// updated.
		this.controller.handler.sendEmptyMessage(6);
		this.controller.tileMap.getZoomBar().setZoomLevel(this.controller.tileMap.getMapController().getZoomLevel());
	}

	@Override
	public void onLayersChanged(boolean changed)
	{
		this.controller.followMe = true;
	}
}
