package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.nb.navigation.ITrip;

/**
 * A part of a navigation screen that shows the trip: it is told of each update of the trip and of
 * the trip's end.
 */
public interface TripListener {
	void onTripUpdate(ITrip trip);

	void onTripEnd();
}
