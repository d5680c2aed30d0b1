package com.jalnetec.app.atlasbook.commonui;

/**
 * Asks the activity to show its exit dialog (3927450).
 */
class LocationInfoExitRunnable implements Runnable {

    final LocationInfoActivity activity;

    LocationInfoExitRunnable(LocationInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.showDialog(3927450);
    }
}
