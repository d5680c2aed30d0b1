/*
 * Hides the request handler's busy indicator however the dialog closes, whether by positive,
 * negative or cancel, so no outcome leaves the indicator showing.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class MainDialogCallback implements DialogCallback {
	final App2AppRequestHandler controller;

	MainDialogCallback(App2AppRequestHandler controller) {
		this.controller = controller;
	}

	@Override
	public void onPositive() {
		this.controller.hideBusyIndicator();
	}

	@Override
	public void onNegative() {
		this.controller.hideBusyIndicator();
	}

	@Override
	public void onCancel() {
		this.controller.hideBusyIndicator();
	}
}
