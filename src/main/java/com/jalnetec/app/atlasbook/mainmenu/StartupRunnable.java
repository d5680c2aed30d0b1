/*
 * Reloads the controller's POIs when run, so the reload can be posted for later.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class StartupRunnable implements Runnable {

	final MainMenuController mainMenu;
	
	StartupRunnable(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}
	
    @Override
    public void run() {
        mainMenu.reloadPois();
    }

}
