/*
 * Dialog callback for the progress dialog shown during a reverse geocode. Confirming posts request
 * 8037 with the controller's geocode listener, when one is set, and then hides the busy indicator.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class CancelRevGeoDialogCallback implements DialogCallback {
	final RevGeoMessageHandler owner;

	CancelRevGeoDialogCallback(RevGeoMessageHandler controller) {
		this.owner = controller;
	}

	@Override
	public void onPositive() {
		if (this.owner.controller.geocodeListener != null) {
			AppContext.getInstance().postRequest(8037, null, this.owner.controller.geocodeListener);
		}
		// The indicator is hidden even when there is no listener to post the request to.
		this.owner.controller.hideBusyIndicator();
	}

	@Override
	public void onNegative() {
	}

	@Override
	public void onCancel() {
	}
}
