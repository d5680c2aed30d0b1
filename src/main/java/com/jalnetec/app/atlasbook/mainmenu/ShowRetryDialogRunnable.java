/*
 * Clears the activity's retryPending flag, then shows the confirm-exit dialog.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ShowRetryDialogRunnable implements Runnable {
    final MainViewActivity activity;

    ShowRetryDialogRunnable(MainViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.retryPending = false;
        this.activity.showDialog(MainViewActivity.DIALOG_CONFIRM_EXIT);
    }
}
