package com.jalnetec.app.atlasbook.navigation.session;

import android.app.Activity;

/**
 * Ends navigation for a screen once its session is removed: the action says whether the user
 * goes home or leaves the app.
 */
public interface NavExitHandler {
	void handleExit(Activity activity, ConfirmStopAction action);
}
