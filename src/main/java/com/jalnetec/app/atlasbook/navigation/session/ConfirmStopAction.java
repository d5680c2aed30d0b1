package com.jalnetec.app.atlasbook.navigation.session;

/**
 * What a confirmed stop does: nothing, leave navigation, or leave the app. The name travels as the
 * action of the stop-navigation confirmation and comes back in its result.
 */
public enum ConfirmStopAction {
	NOT_EXIT, EXIT_NAV, EXIT_APP;
}
