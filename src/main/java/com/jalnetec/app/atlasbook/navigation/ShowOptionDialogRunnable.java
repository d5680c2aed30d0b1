/*
 * Runnable that opens dialog 3927450 on the route-option activity; as a Runnable, it can be posted
 * to run later.
 */
package com.jalnetec.app.atlasbook.navigation;

class ShowOptionDialogRunnable implements Runnable {

    /**
     * Parent outer class object
     */
    final RouteOptionActivity activity;

    ShowOptionDialogRunnable(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(3927450);
    }
}
