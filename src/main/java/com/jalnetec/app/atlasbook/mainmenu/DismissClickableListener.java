/*
 * Makes the layers button clickable again whenever the dialog this listens to is dismissed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class DismissClickableListener implements DialogInterface.OnDismissListener {

	final MainMenuController mainMenu;
	
	DismissClickableListener(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		mainMenu.layersButton.setClickable(true);
	}
	
}
