package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.state.SarState;
import com.jalnetec.nb.navigation.ITrip;

/**
 * A tap on the sign area of the look-ahead header: a closed sign shows again, a shown one closes.
 */
class SarContainerListener implements View.OnClickListener {
	final DynamicHeaderView header;
	final ITrip trip;

	SarContainerListener(DynamicHeaderView header, ITrip trip) {
		this.header = header;
		this.trip = trip;
	}

	@Override
	public void onClick(View v) {
		SarState state = header.navActivity.getNavTripSession().getSarState();
		if (state == SarState.SAR_DISMISSED_BY_USER) {
			header.navActivity.getNavTripSession().setSarState(SarState.SAR_NEW_AVAILABLE);
		} else if (state != SarState.SAR_UNAVAILABLE) {
			header.navActivity.getNavTripSession().setSarState(SarState.SAR_DISMISSED_BY_USER);
		}
		header.onTripUpdate(trip);
	}
}
