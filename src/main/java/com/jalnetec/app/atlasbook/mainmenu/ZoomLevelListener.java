/*
 * Logs each zoom change and sends message 6 to the controller's handler, which then runs the
 * map-ready work on the handler's thread.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.LogHelper;
import com.jalnetec.ui.tilemap.android.ZoomChangeListener;

class ZoomLevelListener implements ZoomChangeListener {

	final MainMenuController mainMenu;
	
	ZoomLevelListener(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}
	
	public void onZoomChanged(int level) {
		LogHelper.Logger.debug(this, " zoom level" + level);
		mainMenu.handler.sendEmptyMessage(6);
	}
}
