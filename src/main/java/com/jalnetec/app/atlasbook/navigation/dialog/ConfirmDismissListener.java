/*
 * Back or a touch outside the recalculation question ends it as no does, through the same status
 * update ConfirmNoListener makes.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * Cancelling the recalculation question keeps the current route, as no does.
 */
class ConfirmDismissListener implements DialogInterface.OnCancelListener {
	final NavigationDialogs presenter;
	final NavigationMainActivity activity;

	ConfirmDismissListener(NavigationDialogs navDialogs, NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 6 is the status NavigationActions lists as navigating.
		activity.updateNavStatus(6);
	}
}
