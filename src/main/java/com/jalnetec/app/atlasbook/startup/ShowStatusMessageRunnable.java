package com.jalnetec.app.atlasbook.startup;

/**
 * Shows a status message (type 3): accept or decline, declines confirmed as 3000.
 */
class ShowStatusMessageRunnable implements Runnable {
	final ServerMessageController controller;

	ShowStatusMessageRunnable(ServerMessageController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		MessageDialogListener.show(this.controller, true,
				new MessageDialogListener(this.controller, false, this.controller.MSG_CONFIRM_DECLINE));
	}
}
