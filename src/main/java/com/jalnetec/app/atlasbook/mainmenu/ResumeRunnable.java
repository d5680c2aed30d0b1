package com.jalnetec.app.atlasbook.mainmenu;

/**
 * Runs the page show that loadCachedResults deferred while a page request was in flight, now
 * that the cache has changed.
 */
class ResumeRunnable implements Runnable {

	final MainMenuController mainMenu;

	ResumeRunnable(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}

	@Override
	public void run() {
		mainMenu.showPending = false;
		mainMenu.nextPoiButton.setEnabled(true);
		mainMenu.loadNextPage();
	}
}
