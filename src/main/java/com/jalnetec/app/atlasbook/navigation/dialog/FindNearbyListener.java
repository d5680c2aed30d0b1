/*
 * Maps the two rows of the find submenu to TripUtils searches on the activity's trip; which is the
 * row index.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * The find submenu: item 0 finds around the road being driven, item 1 around the destination.
 */
class FindNearbyListener implements DialogInterface.OnClickListener {
	final NavigationDialogs presenter;
	final NavigationMainActivity activity;

	FindNearbyListener(NavigationDialogs navDialogs, NavigationMainActivity activity) {
		this.presenter = navDialogs;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any index other than 0 or 1 falls through and does nothing.
		if (which == 0) {
			// The trip's current maneuver anchors the search to the road now driven.
			TripUtils.openFindForManeuver(activity, TripUtils.getCurrentManeuver(activity.getTrip()));
		} else if (which == 1) {
			TripUtils.openNearbyFind(activity, activity.getTrip());
		}
	}
}
