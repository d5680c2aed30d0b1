package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.ui.tilemap.android.MapOverlayItem;

/**
 * Selects the highlighted result's pin once the map is laid out, and points the previous and
 * next buttons at it.
 */
class HighlightRunnable implements Runnable {

	final MainMenuController mainMenu;
	final int index;

	HighlightRunnable(MainMenuController mainMenu, int index) {
		this.mainMenu = mainMenu;
		this.index = index;
	}

	@Override
	public void run() {
		MapOverlayItem item = mainMenu.tileMap.getController().selectItem(index, true);
		if (item != null) {
			mainMenu.poiIndex = index;
			mainMenu.updateNavButtons(index);
		}
	}
}
