package com.jalnetec.app.atlasbook.startup;

/**
 * Shows the licence terms (type 1). Accepting is always confirmed, so that ConfirmTask stores the
 * accepted version and the terms are not shown again.
 */
class ShowEulaMessageRunnable implements Runnable {
	final ServerMessageController controller;

	ShowEulaMessageRunnable(ServerMessageController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		MessageDialogListener.show(this.controller, true,
				new MessageDialogListener(this.controller, true, this.controller.MSG_CONFIRM_DECLINE));
	}
}
