/*
 * Runs on the UI thread for event 1 of BlankIdleRequestCallback: it removes the progress dialog,
 * then passes a ShortcutLaunchFeature wrapping itself to the activity's handleFeature().
 */
package com.jalnetec.app.atlasbook;

class FeatureLaunchRunnable implements Runnable {
    final BlankIdleRequestCallback callback;

    FeatureLaunchRunnable(BlankIdleRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.removeDialog(this.callback.activity.progressDialogId);
        ShortcutLaunchFeature feature = new ShortcutLaunchFeature(this);
        this.callback.activity.handleFeature(feature);
    }
}
