package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.ui.tilemap.android.MapOverlayItem;
import com.jalnetec.ui.tilemap.android.OverlaySelectionListener;

/**
 * A pin chosen on the map ends following, so the map stays where the pin is.
 */
class LayerSelectListener implements OverlaySelectionListener {

	final MainMenuController mainMenu;

	LayerSelectListener(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}

	@Override
	public void onOverlaySelected(MapOverlayItem item) {
		if (item != null) {
			mainMenu.currentState.stop();
		}
	}
}
