package com.jalnetec.app.atlasbook.mainmenu.task;

/**
 * Hands the finished privacy check to the activity on its UI thread.
 */
class PrivacyResultRunnable implements Runnable {
    final ProgressTask task;

    PrivacyResultRunnable(ProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.owner.handlePrivacyResult();
    }
}
