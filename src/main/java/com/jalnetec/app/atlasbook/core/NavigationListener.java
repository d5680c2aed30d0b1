/*
 * Receives what NavigationCoordinator decides when a running trip is left: either an action to
 * confirm, or notice that the trip ended.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;

public interface NavigationListener {
	public void onNavigationEvent(final ConfirmStopAction action);

	public int getTripStatus();

	public void onTripEnded();
}
