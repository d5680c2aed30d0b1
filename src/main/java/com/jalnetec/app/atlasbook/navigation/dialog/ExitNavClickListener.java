/*
 * Button handler that ends navigation through the activity's exitNavigation. It checks no call or
 * session state first, unlike the cancel handlers, which look for a call in progress.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class ExitNavClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs host;
    final NavigationMainActivity activity;

    ExitNavClickListener(NavigationDialogs navigationDialogs, NavigationMainActivity navigationMainActivity) {
        this.host = navigationDialogs;
        this.activity = navigationMainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.exitNavigation();
    }
}
