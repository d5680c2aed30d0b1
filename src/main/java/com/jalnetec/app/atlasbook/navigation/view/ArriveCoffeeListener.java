package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

/**
 * Finds coffee around the destination: the find screen opens there.
 */
class ArriveCoffeeListener implements View.OnClickListener {
	final NavigatorScreen screen;

	ArriveCoffeeListener(NavigatorScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.currentTrip != null) {
			TripUtils.openNearbyFind(screen.activity, screen.currentTrip);
		}
	}
}
