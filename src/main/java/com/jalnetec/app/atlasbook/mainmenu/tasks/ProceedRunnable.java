/*
 * Posted on the UI thread by ErrorDialogTask when no error was set. It calls handlePrivacyResult
 * on that task's activity.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

class ProceedRunnable implements Runnable {
    final ErrorDialogTask owner;

    ProceedRunnable(ErrorDialogTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.activity.handlePrivacyResult();
    }
}
