/*
 * Handles a button on a navigation dialog. If the activity's navigation session has a call in
 * progress, the button cancels that call. Otherwise it marks the navigation as cancelled by the
 * user and finishes it with code 6, passing false.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class CancelClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs host;
    final NavigationMainActivity activity;

    CancelClickListener(NavigationDialogs navigationDialogs, NavigationMainActivity navigationMainActivity) {
        this.host = navigationDialogs;
        this.activity = navigationMainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.activity.getNavSession().isCallInProgress()) {
            this.activity.cancelCall();
        } else {
            this.activity.setUserCancelled(true);
            this.activity.finishNavigation(6, false);
        }
    }
}
