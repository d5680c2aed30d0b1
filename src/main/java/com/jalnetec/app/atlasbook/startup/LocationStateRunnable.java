/*
 * Checks whether location is enabled for LocationCheckTask's activity. If it is not, it calls
 * onError with action 0; otherwise it completes the task with the host.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;

class LocationStateRunnable implements Runnable {

    final LocationCheckTask owner;

    LocationStateRunnable(LocationCheckTask task) {
        owner = task;
    }

    @Override
    public void run() {
        if (!AppContext.from(owner.activity).getLocationState().isEnabled()) {
            owner.onError(0, null);
        } else {
            owner.getHost().complete(owner);
        }
    }
}
