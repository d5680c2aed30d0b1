/*
 * Runnable that shows the activity's dialog with id 3927450.
 */
package com.jalnetec.app.atlasbook.search;

class ShowDialogTask implements Runnable {
    final DetailViewActivity activity;

    ShowDialogTask(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.showDialog(3927450);
    }
}
