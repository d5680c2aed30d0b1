/*
 * Marks the business view's location wizard as changed on every reported location change, ignoring
 * both the old and new locations.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocationChangeCallback;
import com.jalnetec.nb.data.Location;

class FindBusinessLocationListener implements LocationChangeCallback {
	final FindBusinessView view;
	FindBusinessLocationListener(FindBusinessView businessView) {
		view=businessView;
	}
	@Override
	public void onLocationChanged(Location oldLocation, Location newLocation) {
		view.locWizard.setChangeFlag(true);
	}
}
