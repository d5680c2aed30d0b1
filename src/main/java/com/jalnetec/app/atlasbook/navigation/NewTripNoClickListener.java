package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.NavigationSessionManager;

/**
 * Declining the new trip ends the new session and closes the screen; the running navigation goes on.
 */
class NewTripNoClickListener implements DialogInterface.OnClickListener {
	final DownloadDialogActivity activity;

	NewTripNoClickListener(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NavigationSessionManager.getInstance().removeSession(activity.navSession.getSessionId());
		activity.finish();
	}
}
