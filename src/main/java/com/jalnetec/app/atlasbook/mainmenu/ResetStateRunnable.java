package com.jalnetec.app.atlasbook.mainmenu;

class ResetStateRunnable implements Runnable {

	final MainMenuController mainMenu;
	
    ResetStateRunnable(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}

	public void run() {
        // Returns to the normal state on whatever thread this runnable is posted to.
        mainMenu.selectState(MainMenuController.STATE_NORMAL);
    }
}
