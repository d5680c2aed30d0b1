package com.jalnetec.app.atlasbook.startup;

/**
 * Shows a notice (type 6): accept or decline, declines confirmed as 4000.
 */
class ShowType6MessageRunnable implements Runnable {
	final ServerMessageController controller;

	ShowType6MessageRunnable(ServerMessageController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		MessageDialogListener.show(this.controller, true,
				new MessageDialogListener(this.controller, false, this.controller.MSG_CONFIRM_DECLINE_ALT));
	}
}
