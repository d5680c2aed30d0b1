package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

/**
 * Hides the host's busy indicator on confirm or dismiss; cancel leaves it untouched.
 */
class ConfirmDialogCallback implements DialogCallback {
	final ParentController host;

	ConfirmDialogCallback(ParentController controller) {
		this.host = controller;
	}

	@Override
	public void onConfirm() {
		this.host.requestHandler.hideBusyIndicator();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onDismiss() {
		this.host.requestHandler.hideBusyIndicator();
	}
}
