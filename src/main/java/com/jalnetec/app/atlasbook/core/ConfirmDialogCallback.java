/*
 * Hides the parent controller's request-handler busy indicator when the dialog is confirmed or
 * cancelled. The negative button leaves the indicator as it is.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class ConfirmDialogCallback implements DialogCallback {
	final ParentController host;

	ConfirmDialogCallback(ParentController controller) {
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
