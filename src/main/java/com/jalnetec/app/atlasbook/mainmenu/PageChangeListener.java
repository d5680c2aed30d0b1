/*
 * Updates the controller's POI selection when a map overlay item is picked.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.ui.tilemap.android.MapOverlayItem;
import com.jalnetec.ui.tilemap.android.OverlaySelectionListener;

class PageChangeListener implements OverlaySelectionListener {

	final MainMenuController mainMenu;
	
	PageChangeListener(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}
	
	public void onOverlaySelected(MapOverlayItem item) {
        // Only priority 0 items count, and only while the POI list has entries. The item's type is
        // used as the POI index.
        if (item.getPriority() == 0
                && mainMenu.poiList != null && mainMenu.poiList.size() > 0) {
            mainMenu.poiIndex = (item.getType());

            // With pageStart 10 and type 3, for example, pageStart becomes 0.
            if (item.getType() < mainMenu.pageStart) {
                mainMenu.pageStart = 0;
            }

            mainMenu.updateNavButtons(item.getType());
        }
	}
	
}
