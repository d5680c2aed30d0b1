package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocationChangeCallback;
import com.jalnetec.nb.data.Location;

/**
 * Marks the location drop-down as changed whenever its location moves.
 */
class ContentChangedListener implements LocationChangeCallback {
	final FindMySearchActivity activity;

	ContentChangedListener(FindMySearchActivity activity) {
		this.activity = activity;
	}

	public void onLocationChanged(Location oldLocation, Location newLocation) {
		activity.locationDropDown.setChangeFlag(true);
	}
}
