package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.commonui.LocationChangeCallback;
import com.jalnetec.nb.data.Location;

/**
 * Any new place picked for the message marks the location button as changed, which
 * hasUnsavedChanges reads.
 */
class ContentChangedListener implements LocationChangeCallback {

	final PlaceMsgNewActivity activity;

	ContentChangedListener(PlaceMsgNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location oldLocation, Location newLocation) {
		activity.locationButton.setChangeFlag(true);
	}
}
