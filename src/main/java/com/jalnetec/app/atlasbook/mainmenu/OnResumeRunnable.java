/*
 * Runnable that asks the startup controller to start unless exiting, then runs performStartup if
 * the activity still has a startup pending.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class OnResumeRunnable implements Runnable {
    final MainViewActivity activity;

    OnResumeRunnable(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(this.activity.startupController != null) {
            this.activity.startupController.startUnlessExiting();
        }

        if(this.activity.startPending) {
            this.activity.performStartup();
        }

    }
}
