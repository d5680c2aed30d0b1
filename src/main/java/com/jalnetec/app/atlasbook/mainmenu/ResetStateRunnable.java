package com.jalnetec.app.atlasbook.mainmenu;

class ResetStateRunnable implements Runnable {

	final MainMenuController mainMenu;
	
    ResetStateRunnable(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}

	public void run() {
        // Runs switchState(false) on whatever thread this runnable is posted to.
        mainMenu.switchState(false);
    }
}
