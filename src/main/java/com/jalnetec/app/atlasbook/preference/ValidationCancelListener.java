package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Back while the subscription is being cancelled on the server stops the request (70008).
 */
class ValidationCancelListener implements DialogInterface.OnCancelListener {

	final MyAccountActivityForGBB activity;

	ValidationCancelListener(MyAccountActivityForGBB activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppContext.getInstance().sendRequest(70008, null, null);
		activity.removeDialog(10);
	}
}
