/*
 * Dialog callback that hides the busy indicator of the parent controller's request handler when
 * the positive button is pressed, and does nothing on negative or cancel.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class ActionDialogCallback implements DialogCallback {
	final ParentController host;

	ActionDialogCallback(ParentController controller) {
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
	}
}
