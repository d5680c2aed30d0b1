/*
 * Handles the no-results dialog raised by LocationResultHandler. OK or cancel hides the request
 * handler's busy indicator, and the negative button does nothing.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class NoResultsDialogCallback implements DialogCallback {
	final LocationResultHandler owner;

	NoResultsDialogCallback(LocationResultHandler controller) {
		this.owner = controller;
	}

	@Override
	public void onPositive() {
		this.owner.controller.hideBusyIndicator();
	}

	@Override
	public void onNegative() {
	}

	@Override
	public void onCancel() {
		this.owner.controller.hideBusyIndicator();
	}
}
