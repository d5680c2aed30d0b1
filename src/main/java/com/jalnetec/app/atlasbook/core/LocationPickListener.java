/*
 * Passes a list selection on to a LocationCallback. The chosen index is looked up in the cached
 * results, cast to Location and handed to the listener.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.data.Location;

class LocationPickListener implements AppSession {
	final App2AppRequestHandler controller;
	final LocationCallback listener;
	final CacheEntry locations;

	LocationPickListener(App2AppRequestHandler controller, LocationCallback listener, CacheEntry locations) {
		this.controller = controller;
		this.listener = listener;
		this.locations = locations;
	}

	@Override
	public void onSelected(int index) {
		// The index must fall within the cached result list, and the entry there must be a
		// Location.
		listener.onLocationResult((Location) this.locations.getResults().get(index));
	}
}
