package com.jalnetec.app.atlasbook.commonui;

/**
 * Shows the activity's privacy message whenever this runnable is executed.
 */
class DeferredUpdateRunnable implements Runnable {

    final BaseActivity activity;

    DeferredUpdateRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.showPrivacyMessage();
    }
}
