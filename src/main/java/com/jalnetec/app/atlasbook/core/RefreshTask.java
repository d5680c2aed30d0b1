/*
 * Each timer run marks the owner for a reset, so the next onTimerTick restarts at the first state,
 * and then requests a new location.
 */
package com.jalnetec.app.atlasbook.core;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	final LocationStateController owner;
	
	RefreshTask(LocationStateController locationstatecontroller) {
	    super();
	    owner = locationstatecontroller;
	}
	
	
	@Override
	public void run()
	{
	    owner.needsReset = true;
	    owner.requestUpdateLocation();
	}
}
