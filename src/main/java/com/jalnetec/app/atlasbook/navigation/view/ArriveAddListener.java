/*
 * Opens the favorite detail for the navigator screen's activity and current trip, both read when
 * the row is tapped rather than when the listener is built.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

/**
 * Saves the destination as a favorite.
 */
class ArriveAddListener implements View.OnClickListener {
	final NavigatorScreen screen;

	ArriveAddListener(NavigatorScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		TripUtils.openFavoriteDetail(screen.activity, screen.currentTrip);
	}
}
