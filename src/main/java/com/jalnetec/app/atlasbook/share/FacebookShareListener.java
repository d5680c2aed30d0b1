/*
 * Listens to a dialog for PlaceMsgShareActivity. Completion goes on to request permissions for the
 * activity's session, and cancelling only logs. Both error callbacks store the error text and post
 * handler message 7.
 */
package com.jalnetec.app.atlasbook.share;

import android.os.Bundle;

import com.jalnetec.app.util.facebook.FacebookApiError;
import com.jalnetec.app.util.facebook.FacebookDialogError;
import com.jalnetec.app.util.facebook.FacebookDialogListener;
import com.jalnetec.app.util.LogHelper.Logger;

class FacebookShareListener implements FacebookDialogListener {
	final PlaceMsgShareActivity activity;
	
	FacebookShareListener(final PlaceMsgShareActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onCancel() {
        Logger.debug(activity, "operation cancelled");
    }

	@Override
	public void onComplete(Bundle values) {
		// The returned values are not read; the next step uses only the session the activity
		// already holds.
		activity.requestFacebookPermissions(activity.facebookSession, false);
	}

	@Override
	public void onError(FacebookDialogError e) {
		Logger.debug(activity, "onError: " + e);
		activity.errorMessage = e.getMessage();
		activity.handler.sendEmptyMessage(7);
	}

	@Override
	public void onFacebookError(FacebookApiError e) {
		// Same handling as onError, so the handler cannot tell the two error kinds apart.
		Logger.debug(activity, "onFacebookError: " + e);
		activity.errorMessage = e.getMessage();
		activity.handler.sendEmptyMessage(7);
	}
}
