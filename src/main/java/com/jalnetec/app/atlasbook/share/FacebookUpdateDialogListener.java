/*
 * Button handlers for the Facebook update prompt: the positive button asks the app context to
 * execute request 11007 with no arguments or callback, while negative and cancel do nothing.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class FacebookUpdateDialogListener implements DialogCallback {

	final FacebookUpdateActivity activity;

	FacebookUpdateDialogListener(FacebookUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive() {
		AppContext.getInstance().execute(11007, null, null);
	}

	@Override
	public void onNegative() {
	}

	@Override
	public void onCancel() {

	}

}
