/*
 * Key listener that closes the dialog when the Menu key arrives and reports that key as consumed.
 * Every other key returns false, so the dialog's normal key handling still runs for it.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyDismissListener implements DialogInterface.OnKeyListener {
	final NavigationDialogs presenter;

	MenuKeyDismissListener(NavigationDialogs navDialogs) {
		this.presenter = navDialogs;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.
	 * DialogInterface , int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent keyEvent) {
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			dialogInterface.dismiss();
			returnValue = true;
		}
		return returnValue;
	}
}
