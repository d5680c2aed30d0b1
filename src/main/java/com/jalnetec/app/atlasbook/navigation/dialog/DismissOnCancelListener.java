package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when it is cancelled.
 */
class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final NavigationDialogs presenter;

	DismissOnCancelListener(NavigationDialogs navDialogs) {
		this.presenter = navDialogs;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.
	 * content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Runs on any cancel, such as the back key, and closes the dialog.
		dialogInterface.dismiss();
	}
}
