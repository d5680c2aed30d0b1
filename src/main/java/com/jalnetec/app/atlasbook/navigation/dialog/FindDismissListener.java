package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

/**
 * Cancelling the find submenu drops it, so it is built fresh next time.
 */
class FindDismissListener implements DialogInterface.OnCancelListener {
	final NavigationDialogs presenter;

	FindDismissListener(NavigationDialogs navDialogs) {
		this.presenter = navDialogs;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		presenter.activity.removeDialog(109);
	}
}
