package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * Leaving the on-a-call notice asks for the current fix again, so guidance picks up where the trip stands.
 */
class CallOkListener implements DialogInterface.OnCancelListener {
	final NavigationDialogs presenter;
	final NavigationMainActivity activity;

	CallOkListener(NavigationDialogs navDialogs, NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.getNavSession().setCallState(CallState.REQUESTING_CURRENT_FIX);
	}
}
