/*
 * Posted by BaseActivityTask.onTimeout to show dialog 63114 on the task's activity.
 */
package com.jalnetec.app.atlasbook.commonui;

class ShowTimeoutDialogRunnable implements Runnable {

    final BaseActivityTask task;

    ShowTimeoutDialogRunnable(BaseActivityTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.showDialogSafely(63114);
    }
}
