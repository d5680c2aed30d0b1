/*
 * Receives a geocoded Location and stores a copy in the first or second slot of the
 * App2AppRequestHandler, chosen by mode. Coordinates the slot already holds are kept when they are
 * valid. Afterwards it runs the pending geocode if one is queued, shows a no-results dialog if the
 * result sits at 0,0, and otherwise dispatches the command.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.nb.data.Location;
import com.alvedor.SCHI535.R;

class LocationResultHandler implements LocationCallback {
	final App2AppRequestHandler controller;
	// 0 updates the first location, 1 the second one
	final int mode;

	LocationResultHandler(App2AppRequestHandler controller, int mode) {
		this.controller = controller;
		this.mode = mode;
	}

	@Override
	public void onLocationResult(Location result) {
		// A null result shows the could-not-process dialog and leaves both slots and places
		// untouched.
		if (result == null) {
			DialogHelper.showMessage(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST, new RequestFailedDialogCallback(this));
			return;
		}
		if (this.mode == 0) {
			// When the held coordinates are valid, they overwrite the result's, so only the
			// address fields come from the geocode.
			if (this.controller.isValidCoordinate(this.controller.location1)) {
				result.setLatitude(this.controller.location1.getLatitude());
				result.setLongitude(this.controller.location1.getLongitude());
			}
			// The stored value is a copy, so later changes to result do not reach location1 or
			// place1.
			this.controller.location1 = result.copy();
			this.controller.place1.setLocation(this.controller.location1);
		} else if (this.mode == 1) {
			if (this.controller.isValidCoordinate(this.controller.location2)) {
				result.setLatitude(this.controller.location2.getLatitude());
				result.setLongitude(this.controller.location2.getLongitude());
			}
			this.controller.location2 = result.copy();
			this.controller.place2.setLocation(this.controller.location2);
		}
		if (this.controller.pendingGeocode != null) {
			this.controller.pendingGeocode.execute();
		} else if (result.getLatitude() == 0.0D && result.getLongitude() == 0.0D) {
			DialogHelper.showDialog(this.controller.context.getString(R.string.IDS_NO_RESULTS_FOUND), R.string.IDS_OK, 0, new NoResultsDialogCallback(this));
		} else {
			this.controller.dispatchCommand();
		}
	}
}
