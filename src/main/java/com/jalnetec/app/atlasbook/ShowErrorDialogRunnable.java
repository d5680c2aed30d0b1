/*
 * Posted for events 3 and 5; it removes the progress dialog before showing the error dialog, so
 * the two are never on screen together.
 */
package com.jalnetec.app.atlasbook;

class ShowErrorDialogRunnable implements Runnable {
    final BlankIdleRequestCallback callback;

    ShowErrorDialogRunnable(BlankIdleRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.removeDialog(this.callback.activity.progressDialogId);
        this.callback.activity.showDialog(this.callback.activity.errorDialogId);
    }
}
