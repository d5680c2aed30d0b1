package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

/**
 * Only dismissal clears the busy indicator; confirm and cancel do nothing.
 */
class RequestFailedDialogCallback implements DialogCallback {
	final LocationResultHandler owner;

	RequestFailedDialogCallback(LocationResultHandler controller) {
		this.owner = controller;
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onDismiss() {
		this.owner.controller.hideBusyIndicator();
	}
}
