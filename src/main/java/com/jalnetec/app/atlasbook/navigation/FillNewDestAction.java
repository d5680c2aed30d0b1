package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.util.AppNavigator;

/**
 * Hands the session's destination to the plan trip screen, where the user completes the trip; this
 * session ends, the plan trip screen starts a new one.
 */
class FillNewDestAction implements Runnable {
	final DownloadDialogActivity activity;

	FillNewDestAction(DownloadDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.started = true;
		AppNavigator.planTrip(activity, activity.navSession.getDestination());
		NavigationSessionManager.getInstance().removeSession(activity.navSession.getSessionId());
		activity.finish();
	}
}
