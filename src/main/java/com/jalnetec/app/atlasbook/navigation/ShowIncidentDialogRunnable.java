/*
 * Runnable that opens dialog 3927450 on the traffic incident activity; as a Runnable, it can be
 * posted to run later.
 */
package com.jalnetec.app.atlasbook.navigation;

class ShowIncidentDialogRunnable implements Runnable {
    /**
     * The parent outer class object
     */
    final TrafficIncidentActivity activity;

    ShowIncidentDialogRunnable(TrafficIncidentActivity activity) {
        this.activity  = activity;
    }

    @Override
    public void run() {
        activity.showDialog(3927450);
    }
}
