/*
 * Back or a touch outside the stop-navigation question sets the pending stop action to NOT_EXIT,
 * as NoStopListener's no button does.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * Cancelling the stop question counts as no.
 */
class StopDismissListener implements DialogInterface.OnCancelListener {
	final NavigationDialogs presenter;
	final NavigationMainActivity activity;

	StopDismissListener(NavigationDialogs navDialogs, NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Writing NOT_EXIT replaces whatever stop action was stored before.
		activity.getNavTripSession().setStopAction(ConfirmStopAction.NOT_EXIT);
	}
}
