/*
 * Handles a tap on a row of the navigation-type list. It shows a short toast with the row's label
 * followed by the navigation string. If the chosen type differs from the one in the trip session,
 * it stores the new type and may restart the route; then it closes the dialog.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.state.NavigationType;
import com.alvedor.SCHI535.R;

class NavModeChoiceListener implements DialogInterface.OnClickListener {
    final NavigationDialogs host;
    final String[] labels;
    final NavigationMainActivity activity;

    NavModeChoiceListener(NavigationDialogs navigationDialogs, String[] stringArray, NavigationMainActivity navigationMainActivity) {
        this.host = navigationDialogs;
        this.labels = stringArray;
        this.activity = navigationMainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String message = this.labels[which] + " " + this.activity.getString(R.string.IDS_NAVIGATION);
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        // fromIndex maps the row index to a NavigationType. Tapping the type already active
        // changes nothing and only closes the list.
        boolean changed = NavigationType.fromIndex(which) != this.activity.getNavTripSession().getNavigationType();
        if (changed) {
            this.activity.getNavTripSession().setNavigationType(NavigationType.fromIndex(which));
            // The route is reset and recalculated only when the trip's navigation state reports an
            // initial route match. The null checks let the type change go through even before any
            // trip exists.
            if (this.activity.getTrip() != null && this.activity.getTrip().getNavigationState() != null && this.activity.getTrip().getNavigationState().isInitialRouteMatch()) {
                this.activity.getNavController().getNavUi().resetRoute();
                this.activity.getNavController().startNewRoute();
            }
            dialogInterface.dismiss();
        } else {
            dialogInterface.dismiss();
        }
    }
}
