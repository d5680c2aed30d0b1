package com.jalnetec.app.atlasbook.startup;

/**
 * Shows a message of the day (type 2): information with a single button.
 */
class ShowType2MessageRunnable implements Runnable {
	final ServerMessageController controller;

	ShowType2MessageRunnable(ServerMessageController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		MessageDialogListener.show(this.controller, false,
				new MessageDialogListener(this.controller, false, this.controller.MSG_CONFIRM_DECLINE));
	}
}
