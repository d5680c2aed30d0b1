/*
 * Shows the activity's progress dialog on the UI thread; BlankIdleRequestCallback posts it for
 * event 4.
 */
package com.jalnetec.app.atlasbook;

class ShowDialogRunnable implements Runnable {
    final BlankIdleRequestCallback callback;

    ShowDialogRunnable(BlankIdleRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.showDialog(this.callback.activity.progressDialogId);
    }
}
