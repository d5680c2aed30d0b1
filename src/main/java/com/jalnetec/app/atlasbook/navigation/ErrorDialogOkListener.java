package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.NavigationSessionManager;

/**
 * After a failed route request the session ends and the screen closes.
 */
class ErrorDialogOkListener implements DialogInterface.OnClickListener {
	final DownloadDialogActivity activity;

	ErrorDialogOkListener(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NavigationSessionManager.getInstance().removeSession(activity.navSession.getSessionId());
		activity.finish();
	}
}
