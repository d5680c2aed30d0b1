/*
 * Button handler that exits navigation unless the activity's layout id is 4 or 8. For those two
 * ids it asks the navigation session to schedule a retry, passing 3000 as a short.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;

class StateCheckClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs host;
    final AbsNavActivity activity;

    StateCheckClickListener(NavigationDialogs navigationDialogs, AbsNavActivity absNavActivity) {
        this.host = navigationDialogs;
        this.activity = absNavActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.activity.getLayoutResId() != 4 && this.activity.getLayoutResId() != 8) {
            this.activity.exitNavigation();
        } else {
            this.activity.getNavSession().scheduleRetry((short)3000);
        }
    }
}
