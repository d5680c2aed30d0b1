/*
 * Follows a reverse-geocode request for the first or second location, chosen by mode, and reacts
 * to its status messages. Message 6 carries a LocationItem in args[1]. The controller decides
 * whether that location replaces the held one, then the place is updated, the matching revgeocoded
 * flag is set and the command is dispatched. Messages 3 and 5 show a no-results error unless the
 * controller is hidden, in which case only the busy indicator is removed. Message 4 opens a
 * cancellable progress dialog while the controller is visible.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

class RevGeoMessageHandler implements ResultCallback2 {
	final App2AppRequestHandler controller;
	// 0 updates the first location, 1 the second one
	final int mode;

	RevGeoMessageHandler(App2AppRequestHandler controller, int mode) {
		this.controller = controller;
		this.mode = mode;
	}

	@Override
	public void onResult(int requestId, int message, Object[] args) {
		if (message == 6) {
			// The progress dialog opened on message 4 is closed before the result is applied.
			DialogHelper.dismiss();
			LocationItem realLocation = (LocationItem) args[1];
			if (this.mode == 0) {
				if (this.controller.shouldReplaceLocation(this.controller.location1, realLocation.getLocation())) {
					this.controller.location1 = realLocation.getLocation();
				}
				// The place is reassigned even when shouldReplaceLocation keeps the old location,
				// so it always refers to the current slot value.
				this.controller.place1.setLocation(this.controller.location1);
				this.controller.location1Revgeocoded = true;
			} else if (this.mode == 1) {
				if (this.controller.shouldReplaceLocation(this.controller.location2, realLocation.getLocation())) {
					this.controller.location2 = realLocation.getLocation();
				}
				this.controller.place2.setLocation(this.controller.location2);
				this.controller.location2Revgeocoded = true;
			}
			// Dispatch runs after the revgeocoded flag is set, so it sees the slot as resolved.
			this.controller.dispatchCommand();
		} else if (message == 3 || message == 5) {
			if (!this.controller.isHide) {
				Logger.log(this, "receive revgeo error");
				DialogHelper.dismiss();
				String errorMessage = this.controller.context.getString(R.string.IDS_NO_RESULTS_FOUND);
				// The message args are passed along so showRequestError can use whatever detail
				// they carry.
				this.controller.showRequestError(errorMessage, args);
			} else {
				this.controller.hideBusyIndicator();
			}
		} else if (message == 4 && !this.controller.isHide) {
			Logger.log(this, "receive revgeo START");
			DialogHelper.showProgress(this.controller.context.getResources().getString(R.string.IDS_FINDING_ADDRESS) + this.controller.context.getString(R.string.IDS_ELLIPSIS), new CancelRevGeoDialogCallback(this));
		}
	}
}
