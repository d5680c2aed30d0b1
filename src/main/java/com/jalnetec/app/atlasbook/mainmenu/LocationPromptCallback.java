package com.jalnetec.app.atlasbook.mainmenu;

/**
 * Runs once the location privacy check allowed the map to use the location: the tracker starts,
 * unless it already runs.
 */
class LocationPromptCallback implements Runnable {

	final MainMenuController mainMenu;

	LocationPromptCallback(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}

	@Override
	public void run() {
		if (!mainMenu.followMeHelper.isTracking()) {
			mainMenu.followMeHelper.startTracking(false);
		}
	}
}
