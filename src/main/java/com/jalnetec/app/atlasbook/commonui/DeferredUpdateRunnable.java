package com.jalnetec.app.atlasbook.commonui;

/**
 * Runs the activity's deferred update whenever this runnable is executed.
 */
class DeferredUpdateRunnable implements Runnable {

    final BaseActivity activity;

    DeferredUpdateRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish2();
    }
}
