/*
 * Worker-thread task queued by scheduleStateReset. It detaches both result listeners, stops the
 * refresh timer, and then cancels whatever state is running.
 */
package com.jalnetec.app.atlasbook.core;

class StateResetTask implements Runnable {
	final LocationStateController owner;
	
	StateResetTask(LocationStateController locationstatecontroller) {
	    super();
	    owner = locationstatecontroller;
	}
	
	
	@Override
	public void run() {
	    owner.listener = null;
	    owner.positionListener = null;
	    owner.stopTimer();
	    owner.cancelCurrentState(null);
	}
}
