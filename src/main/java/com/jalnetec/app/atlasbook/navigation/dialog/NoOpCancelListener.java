/*
 * Cancel listener that does nothing, so cancelling a dialog it is attached to triggers no extra
 * code.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

/**
 * A no Op cancel listener
 * 
 */
class NoOpCancelListener implements DialogInterface.OnCancelListener {
	final NavigationDialogs presenter;

	NoOpCancelListener(NavigationDialogs navDialogs) {
		this.presenter = navDialogs;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {

	}
}
