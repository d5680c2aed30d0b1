/*
 * Relays tile-map events into controller state. Load completion and touch release reset the
 * current state and clear locateMeActive, while a load failure becomes lastError and message 11.
 * onDown zooms in one level and onLongPress zooms out one level within the map config's limits,
 * each updating the zoom bar and setting followMe.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;
import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.ui.tilemap.android.TileMapListener;
import com.jalnetec.ui.tilemap.android.ZoomChangeListener;

class MapTileListener implements TileMapListener
{
	final MainMenuController controller;

	MapTileListener(MainMenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onLoadComplete()
	{
		this.controller.poiListButton.setEnabled(false);
		this.controller.locateMeActive = false;
		this.controller.currentState.reset();
	}

	@Override
	public void onLoadFailed(int code, NBException error)
	{
		this.controller.lastError = error;
		this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 11, this.controller.lastError));
	}

	@Override
	public boolean onDown(MotionEvent event)
	{
		this.controller.currentState.onTouch(event);
		int maxZoom = AppContext.getInstance().getMapConfig().getMaxZoom();

		// At maximum zoom the touch is still forwarded to the state and followMe is still set;
		// only the zoom step is skipped.
		if(this.controller.tileMap.getMapController().getZoomLevel() < maxZoom)
		{
			this.controller.tileMap.getMapController().zoomIn();
			this.controller.runWhenMapReady();
			this.controller.tileMap.getZoomBar().setZoomLevel(this.controller.tileMap.getMapController().getZoomLevel());
		}

		this.controller.followMe = true;
		// Returning true marks the down event as handled.
		return true;
	}

	@Override
	public void onReset()
	{
	}

	@Override
	public void onUp(MotionEvent event)
	{
		// Releasing a touch in state 1 clears touchHandled before the state is reset; other states
		// leave that flag as it is.
		if(this.controller.currentState.getState() == 1)
		{
			this.controller.touchHandled = false;
		}

		this.controller.locateMeActive = false;
		this.controller.currentState.reset();
	}

	@Override
	public boolean onLongPress(MotionEvent event)
	{
		int minZoom = AppContext.getInstance().getMapConfig().getMinZoom();

		if(this.controller.tileMap.getMapController().getZoomLevel() > minZoom)
		{
			this.controller.tileMap.getMapController().zoomOut();
			this.controller.runWhenMapReady();
			ZoomChangeListener zoomListener = this.controller.tileMap.getMapController().getZoomListener();

			// The zoom listener may be null, so it is notified only when one is set; onDown does
			// not notify it at all.
			if(zoomListener != null)
			{
				zoomListener.onZoomChanged(this.controller.tileMap.getMapController().getZoomLevel());
			}

			this.controller.tileMap.getZoomBar().setZoomLevel(this.controller.tileMap.getMapController().getZoomLevel());
			this.controller.followMe = true;
		}

		return true;
	}
}
