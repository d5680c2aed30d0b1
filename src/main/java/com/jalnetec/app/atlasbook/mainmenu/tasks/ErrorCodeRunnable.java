/*
 * Posted to the UI thread by ErrorDialogTask when an error was set. It shows dialog 63114 through
 * showDialogSafely.
 */
package com.jalnetec.app.atlasbook.mainmenu.tasks;

class ErrorCodeRunnable implements Runnable {
    final ErrorDialogTask owner;

    ErrorCodeRunnable(ErrorDialogTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.activity.showDialogSafely(63114);
    }
}
