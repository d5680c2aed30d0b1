/*
 * Runnable that asks the activity's startup controller to start its services.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ActivityTaskRunnable implements Runnable {
    final MainViewActivity activity;

    ActivityTaskRunnable(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no startup controller set yet, running this does nothing.
        if(this.activity.startupController != null) {
            this.activity.startupController.startServices();
        }

    }
}
