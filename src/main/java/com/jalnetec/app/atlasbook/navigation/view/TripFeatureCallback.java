package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.nb.navigation.ITrip;

/**
 * With traffic alerts available, the footer's traffic icon shows the trip's delay.
 */
class TripFeatureCallback extends FeatureHandler {
	final NavigatorScreenFooterView footer;
	final ITrip trip;

	TripFeatureCallback(NavigatorScreenFooterView footer, ITrip trip) {
		this.footer = footer;
		this.trip = trip;
	}

	@Override
	public void apply() {
		footer.setTrafficIcon(trip.getRouteInfo().hasNoTraffic() ? 0.0 : trip.getRouteInfo().getTripDelayPercentage());
	}
}
