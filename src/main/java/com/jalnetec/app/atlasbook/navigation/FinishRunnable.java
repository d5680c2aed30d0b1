/*
 * Runnable that calls prepareResult before finish, so whatever it records is in place when the
 * route-option activity closes.
 */
package com.jalnetec.app.atlasbook.navigation;

class FinishRunnable implements Runnable {
    /**
     * Parent outer class object
     */
    final RouteOptionActivity activity;

    FinishRunnable(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.prepareResult();
        activity.finish();
    }
}
