/*
 * Worker-thread task queued by postStateListener. The listener is set before refreshCarousel runs,
 * so the carousel values that refreshCarousel sends reach this new listener.
 */
package com.jalnetec.app.atlasbook.core;

class StateStartTask implements Runnable {
	final LocationStateController owner;
	final com.jalnetec.app.atlasbook.core.ResultCallback2 listener;
    StateStartTask(LocationStateController locationstatecontroller, com.jalnetec.app.atlasbook.core.ResultCallback2 listener) {
        super();
        owner = locationstatecontroller;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        owner.listener = listener;
        owner.refreshCarousel();
    }
}
