/*
 * Consumes presses of the search key that are not repeats, and long presses of the menu key that
 * are not cancelled. Any other key returns false and goes to the dialog's default handling.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyListener implements DialogInterface.OnKeyListener {

	final MainMenuController mainMenu;
	
	MenuKeyListener(MainMenuController mainMenu) {
		this.mainMenu = mainMenu;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)
		|| (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress() && !event.isCanceled());
	}

}
