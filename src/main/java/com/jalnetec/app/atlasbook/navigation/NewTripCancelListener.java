/*
 * Handles a cancel of the new trip question the same way as its no button: only this screen's
 * session ends, then the screen closes.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.NavigationSessionManager;

/**
 * Cancelling the new trip question counts as no.
 */
class NewTripCancelListener implements DialogInterface.OnCancelListener {
	final DownloadDialogActivity activity;

	NewTripCancelListener(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The running navigation is not touched.
		NavigationSessionManager.getInstance().removeSession(activity.navSession.getSessionId());
		activity.finish();
	}
}
