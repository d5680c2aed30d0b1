package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

/**
 * Finds parking around the destination: the find screen opens there.
 */
class ArriveParkingListener implements View.OnClickListener {
	final NavigatorScreen screen;

	ArriveParkingListener(NavigatorScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.currentTrip != null) {
			TripUtils.openNearbyFind(screen.activity, screen.currentTrip);
		}
	}
}
