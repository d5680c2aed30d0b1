/*
 * A TimerTask that, on each tick, asks its scheduler to replace the queued server message task.
 */
package com.jalnetec.app.atlasbook.core;

import java.util.TimerTask;

class ServerMessageTimerTask extends TimerTask {
	final ServerMessageScheduler scheduler;
	
	ServerMessageTimerTask(ServerMessageScheduler scheduler) {
		super();
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
		scheduler.addServerMessageEvent();
	}
}
