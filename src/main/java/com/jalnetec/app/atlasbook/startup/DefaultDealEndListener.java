package com.jalnetec.app.atlasbook.startup;

/**
 * For a task that shows a single message: once it is dealt with, the task is complete.
 */
class DefaultDealEndListener implements DealEndListener {
	final ServerMessageController controller;

	DefaultDealEndListener(ServerMessageController controller) {
		this.controller = controller;
	}

	@Override
	public void onMessageDealEnd() {
		this.controller.task.getHost().complete(this.controller.task);
	}
}
