package com.jalnetec.app.atlasbook.commonui;

/**
 * Asks the activity to show its managed dialog with this id.
 */
class ShowInfoDialogRunnable implements Runnable {

    final LocationInfoActivity activity;

    ShowInfoDialogRunnable(LocationInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.showDialog(3927450);
    }
}
