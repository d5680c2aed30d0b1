/*
 * Leaves navigation whenever its dialog is dismissed. Android calls the dismiss listener after a
 * button press, after a cancel and after a direct dismiss() call, so every way of closing the
 * dialog exits.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class DismissNavListener implements DialogInterface.OnDismissListener {
    final NavigationDialogs host;
    final NavigationMainActivity activity;

    DismissNavListener(NavigationDialogs navigationDialogs, NavigationMainActivity navigationMainActivity) {
        this.host = navigationDialogs;
        this.activity = navigationMainActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.exitNavigation();
    }
}
