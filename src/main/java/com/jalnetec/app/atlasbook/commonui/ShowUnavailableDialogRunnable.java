/*
 * When run, asks the activity to show dialog 0xf684 through showDialogSafely.
 */
package com.jalnetec.app.atlasbook.commonui;

class ShowUnavailableDialogRunnable implements Runnable {

    final BaseActivity activity;

    ShowUnavailableDialogRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.showDialogSafely(0xf684);
    }
}
