/*
 * Runs the activity's pending action once, then clears it so a second run does nothing; with no
 * pending action it does nothing.
 */
package com.jalnetec.app.atlasbook.commonui;

class PendingActionRunnable implements Runnable {

    final BaseActivity activity;

    PendingActionRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.pendingAction != null) {
            activity.pendingAction.run();
            activity.pendingAction = null;
        }
    }
}
