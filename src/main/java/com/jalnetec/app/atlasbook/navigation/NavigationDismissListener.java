/*
 * Dismiss listener that exits navigation on the activity whenever the dialog it is attached to is
 * dismissed, whatever caused the dismissal.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class NavigationDismissListener implements DialogInterface.OnDismissListener
    {
    final NavigationMainActivity activity;

    NavigationDismissListener(NavigationMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        activity.exitNavigation();
    }
}
