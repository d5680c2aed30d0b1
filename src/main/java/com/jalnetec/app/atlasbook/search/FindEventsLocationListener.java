/*
 * Marks the events view's location wizard as changed on any reported location change, without
 * looking at either location.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocationChangeCallback;
import com.jalnetec.nb.data.Location;

class FindEventsLocationListener implements LocationChangeCallback {
	final FindEventsView view;
	FindEventsLocationListener(FindEventsView eventsView) {
		view=eventsView;
	}
	@Override
	public void onLocationChanged(Location oldLoc, Location newLoc) {
		view.locWizard.setChangeFlag(true);
	}
}
