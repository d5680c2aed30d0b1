package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.nb.navigation.ITrip;

/**
 * A tap on the speed and heading opens the location information of the trip's current fix.
 */
class SpeedClickListener implements View.OnClickListener {
	final NavigationDirectionSpeedInfoView view;
	final ITrip trip;

	SpeedClickListener(NavigationDirectionSpeedInfoView view, ITrip trip) {
		this.view = view;
		this.trip = trip;
	}

	@Override
	public void onClick(View v) {
		if (trip.getNavigationState() != null && trip.getNavigationState().getCurrentFix() != null) {
			LocationInfoLauncher.launchInfo(TripUtils.getCurrentFixWithHeading(view.activity, trip), false);
		}
	}
}
