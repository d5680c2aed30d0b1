package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.state.SarState;
import com.jalnetec.nb.navigation.ITrip;

/**
 * A tap on the overhead sign closes it for this sign; the header shows the turn again.
 */
class SarClickListener implements View.OnClickListener {
	final DynamicHeaderView header;
	final ITrip trip;

	SarClickListener(DynamicHeaderView header, ITrip trip) {
		this.header = header;
		this.trip = trip;
	}

	@Override
	public void onClick(View v) {
		header.navActivity.getNavTripSession().setSarState(SarState.SAR_DISMISSED_BY_USER);
		header.onTripUpdate(trip);
	}
}
