/*
 * Handles a cancel of the location question, such as the back key or a touch outside, with the
 * same steps as its dismiss button.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.NavigationSessionManager;

/**
 * Cancelling the location question counts as no.
 */
class LocationDialogCancelListener implements DialogInterface.OnCancelListener {
	final DownloadDialogActivity activity;

	LocationDialogCancelListener(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The session is removed by id from the shared manager before the screen finishes.
		NavigationSessionManager.getInstance().removeSession(activity.navSession.getSessionId());
		activity.finish();
	}
}
