package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * No to stopping navigation: it goes on and the pending stop action is cleared.
 */
class NoStopListener implements DialogInterface.OnClickListener {
	final NavigationDialogs presenter;
	final NavigationMainActivity activity;

	NoStopListener(NavigationDialogs navDialogs, NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.getNavTripSession().setStopAction(ConfirmStopAction.NOT_EXIT);
	}
}
