/*
 * Forwards cache-change notifications to the main menu controller. Every call is logged, but only
 * change type 0 reaches the controller.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.CacheListener;
import com.jalnetec.app.util.LogHelper;

class CacheChangeListener implements CacheListener {

	final MainMenuController mainMenu;
	
	CacheChangeListener(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}
	
	public void onCacheChanged(int type) {
        LogHelper.Logger.info(this, "notifyCacheChanged");
        if (type == 0) {
            mainMenu.notifyCacheChanged();
        }
	}
	
}
