/*
 * Click handler for the stop-navigation question's yes button: the no and cancel handlers store
 * NOT_EXIT on the trip session, but this one calls the activity's exitNavigation directly.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class YesStopListener implements DialogInterface.OnClickListener {
    final NavigationDialogs host;
    final NavigationMainActivity activity;

    YesStopListener(NavigationDialogs navigationDialogs, NavigationMainActivity navigationMainActivity) {
        this.host = navigationDialogs;
        this.activity = navigationMainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Exits navigation whichever button was pressed, because the button index is ignored.
        this.activity.exitNavigation();
    }
}
