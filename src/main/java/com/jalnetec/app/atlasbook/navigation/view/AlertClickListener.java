package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.util.AlertInfo;
import com.jalnetec.app.atlasbook.navigation.util.NavActivityLauncher;
import com.jalnetec.nb.navigation.ITrip;

/**
 * A tap on the traffic alert opens the trip's traffic at the alert's item.
 */
class AlertClickListener implements View.OnClickListener {
	final NavigationAlertView view;
	final AlertInfo alertInfo;
	final ITrip trip;

	AlertClickListener(NavigationAlertView view, AlertInfo alertInfo, ITrip trip) {
		this.view = view;
		this.alertInfo = alertInfo;
		this.trip = trip;
	}

	@Override
	public void onClick(View v) {
		int index = 0;
		try {
			// itemIndex is the 1-based place in the trip's traffic list
			index = Integer.parseInt(alertInfo.itemIndex) - 1;
		} catch (NumberFormatException e) {
			index = 0;
		}
		NavActivityLauncher.showMapLegend((AbsNavActivity) view.activity, index, trip);
	}
}
