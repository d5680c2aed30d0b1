package com.jalnetec.app.atlasbook.startup;

/**
 * Runs on the main looper after the accept or decline was sent. A failed confirmation shows the
 * task's error; a confirmed decline of a message that requires it ends the app; anything else
 * ends the message.
 */
class ConfirmResultRunnable implements Runnable {
	final ServerMessageController controller;
	final int actionCode;
	final boolean succeeded;

	ConfirmResultRunnable(ServerMessageController controller, int actionCode, boolean succeeded) {
		this.controller = controller;
		this.actionCode = actionCode;
		this.succeeded = succeeded;
	}

	@Override
	public void run() {
		this.controller.dismissDialog();
		if (!this.succeeded) {
			this.controller.task.showErrorDialog(this.controller.activity, null);
		} else if (this.actionCode == this.controller.MSG_CONFIRM_DECLINE && this.controller.exitOnDecline) {
			this.controller.task.getHost().cancel(this.controller.task);
		} else {
			this.controller.handler.sendEmptyMessage(1000);
		}
	}
}
