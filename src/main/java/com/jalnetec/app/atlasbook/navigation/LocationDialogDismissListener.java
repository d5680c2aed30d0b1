package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.NavigationSessionManager;

/**
 * Without location, the route cannot be planned: the session ends and the screen closes.
 */
class LocationDialogDismissListener implements DialogInterface.OnClickListener {
	final DownloadDialogActivity activity;

	LocationDialogDismissListener(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NavigationSessionManager.getInstance().removeSession(activity.navSession.getSessionId());
		activity.finish();
	}
}
