/*
 * When run, clicks the animation button, but only while the menu is not expanded and the button
 * exists.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class DeferredClickRunnable implements Runnable {

	final MainMenuController mainMenu;
	
	DeferredClickRunnable(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}
	
	@Override
	public void run() {
		if (!mainMenu.expanded && 
				mainMenu.animButton != null) {
			mainMenu.animButton.performClick();
		}
	}
}
