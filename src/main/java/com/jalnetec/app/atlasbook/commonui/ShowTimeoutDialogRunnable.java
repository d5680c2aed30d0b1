package com.jalnetec.app.atlasbook.commonui;

/**
 * Shows the timeout dialog on the task's activity.
 */
class ShowTimeoutDialogRunnable implements Runnable {

    final BaseActivityTask parent;

    ShowTimeoutDialogRunnable(BaseActivityTask baseactivitytask) {
        parent = baseactivitytask;
    }

    public void run() {
        parent.activity.showDialogSafely(63114);
    }
}
