/*
 * Click handler for the recalculation question's no button; the button index is not read, and a
 * single status update does the work.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * No to recalculating: navigation goes on along the current route.
 */
class ConfirmNoListener implements DialogInterface.OnClickListener {
	final NavigationDialogs presenter;
	final NavigationMainActivity activity;

	ConfirmNoListener(NavigationDialogs navDialogs, NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Status 6 is navigating in NavigationActions' list of numbers.
		activity.updateNavStatus(6);
	}
}
