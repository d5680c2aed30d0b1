/*
 * Dismiss listener that resets the navigation activity's timer when its dialog closes;
 * handleNavError installs it during parking searches.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class ResumeOnDismissListener implements DialogInterface.OnDismissListener {
    final NavigationWorkerCallback navigationCallback;

    ResumeOnDismissListener(NavigationWorkerCallback navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        navigationCallback.activity.resetTimer();
    }
}
