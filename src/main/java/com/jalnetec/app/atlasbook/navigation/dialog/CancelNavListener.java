/*
 * Runs when its dialog is cancelled, for example by the back key. It takes the same two paths as
 * the cancel button's handler: it cancels a call in progress, or else marks the navigation as
 * cancelled by the user and finishes it with code 6.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class CancelNavListener implements DialogInterface.OnCancelListener {
    final NavigationDialogs host;
    final NavigationMainActivity activity;

    CancelNavListener(NavigationDialogs navigationDialogs, NavigationMainActivity navigationMainActivity) {
        this.host = navigationDialogs;
        this.activity = navigationMainActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.activity.getNavSession().isCallInProgress()) {
            this.activity.cancelCall();
        } else {
            this.activity.setUserCancelled(true);
            this.activity.finishNavigation(6, false);
        }
    }
}
