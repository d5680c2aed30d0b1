/*
 * Attached to the could-not-process dialog from LocationResultHandler. Only cancelling hides the
 * busy indicator; the positive and negative buttons do nothing.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class RequestFailedDialogCallback implements DialogCallback {
	final LocationResultHandler owner;

	RequestFailedDialogCallback(LocationResultHandler controller) {
		this.owner = controller;
	}

	@Override
	public void onPositive() {
	}

	@Override
	public void onNegative() {
	}

	@Override
	public void onCancel() {
		this.owner.controller.hideBusyIndicator();
	}
}
