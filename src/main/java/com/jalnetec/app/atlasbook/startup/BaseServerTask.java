package com.jalnetec.app.atlasbook.startup;

/**
 * A startup task that talks to the server. Cancelling it sends the request that stops its server
 * work.
 */
public abstract class BaseServerTask extends BaseTask {

	BaseServerTask(Condition condition, TaskHost host) {
		super(condition, host);
	}

	/**
	 * Sends the request that ends the task's server work. Tasks whose request needs no stop send
	 * nothing.
	 */
	public void sendRequest() {
	}

	@Override
	public void cancel() {
		sendRequest();
	}
}
