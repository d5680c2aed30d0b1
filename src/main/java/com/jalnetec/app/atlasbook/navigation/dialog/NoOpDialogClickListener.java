/*
 * Button listener whose onClick does nothing, the same behaviour as NoOpClickListener, so it suits
 * buttons that need no reaction.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

/**
 * No op on dialog button click
 * 
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final NavigationDialogs presenter;

	NoOpDialogClickListener(NavigationDialogs navDialogs) {
		this.presenter = navDialogs;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int whichButton) {

	}
}
