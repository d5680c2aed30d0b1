/*
 * When run, applies the zoom level captured at construction to the map controller, letting a fixed
 * level be set later from a queue.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ZoomRunnable implements Runnable
{
	final MainMenuController controller;
	final int                zoom;

	ZoomRunnable(MainMenuController controller, int zoom)
	{
		this.controller = controller;
		this.zoom = zoom;
	}

	@Override
	public void run()
	{
		this.controller.tileMap.getMapController().setZoomLevel(this.zoom);
	}
}
