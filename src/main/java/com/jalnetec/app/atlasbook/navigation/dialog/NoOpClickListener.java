/*
 * Button listener that ignores every click; the dialog's default handling after a click is left
 * unchanged.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

/**
 * No op on dialog button click
 * 
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
	final NavigationDialogs presenter;

	NoOpClickListener(NavigationDialogs navDialogs) {
		this.presenter = navDialogs;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int whichButton) {

	}
}
