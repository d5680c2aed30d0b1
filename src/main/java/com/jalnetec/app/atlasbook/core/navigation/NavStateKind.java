/*
 * Target kinds for gotoState; TRANSITION has no matching state there.
 */
package com.jalnetec.app.atlasbook.core.navigation;

public enum NavStateKind {
	GETTING_ONESHOT_GPS, GETTING_ROUTE, SELECT_ROUTE, GETTING_CERTAIN_GPS, TRANSITION;
}
