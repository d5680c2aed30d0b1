/*
 * Runnable meant to be posted with a delay; when it runs, it closes dialog 114 through the
 * navigation activity's worker callback, but only if that callback is still non-null.
 */
package com.jalnetec.app.atlasbook.navigation;

class DelayedDialogDismisser implements Runnable {
    final NavigationWorkerCallback navigationCallback;

    DelayedDialogDismisser(NavigationWorkerCallback navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    @Override
    public void run() {
        if (navigationCallback.activity.workerCallback != null) {
            navigationCallback.activity.workerCallback.onStateFinished(114);
        }
    }
}
