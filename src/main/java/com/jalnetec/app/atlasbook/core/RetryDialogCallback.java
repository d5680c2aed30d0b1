/*
 * Hides the parent controller's request-handler busy indicator on confirm or cancel, and leaves it
 * as it is when the negative button is pressed.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class RetryDialogCallback implements DialogCallback {
	final ParentController host;

	RetryDialogCallback(ParentController controller) {
		this.host = controller;
	}

	@Override
	public void onPositive() {
		this.host.requestHandler.hideBusyIndicator();
	}

	@Override
	public void onNegative() {
	}

	@Override
	public void onCancel() {
		this.host.requestHandler.hideBusyIndicator();
	}
}
