package com.jalnetec.app.atlasbook.mainmenu.tasks;

/**
 * Posted by pause so that abort runs on the UI thread.
 */
class DismissDialogRunnable implements Runnable {
    final CityDataSyncTask owner;

    DismissDialogRunnable(CityDataSyncTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.abort();
    }
}
