/*
 * Click counterpart of the Enter key handling, with the same steps. It clears selectionPending,
 * then in DETOUR_COMPARE or DETOUR_COMPARE_LIST it confirms when the selected index is 0.
 * Otherwise it hands the detour trip at that index to selectDetour. In every other mode it passes
 * the trip at the selected index to selectTrip.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.model.SelectorMode;
import com.jalnetec.nb.navigation.ITrip;

import java.util.Vector;

class RouteTypeSelectorSelectListener implements View.OnClickListener {

    final RouteTypeSelectorScreen screen;

    RouteTypeSelectorSelectListener(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.selectionPending = false;
        if (screen.mode == SelectorMode.DETOUR_COMPARE
                || screen.mode == SelectorMode.DETOUR_COMPARE_LIST) {
            if (screen.navActivity.getNavTripSession().getSelectedIndex() == 0) {
                screen.confirm();
            } else {
                Vector trips = screen.getTrips();
                // A null or empty trip list ends the click with nothing selected, though
                // selectionPending has already been set to false.
                if (trips == null || trips.isEmpty()) {
                    return;
                }
                ITrip trip =
                        (ITrip) trips.get(screen.navActivity.getNavTripSession()
                                .getSelectedIndex());
                screen.navActivity.selectDetour(trip);
            }
        } else {
            if (screen.getTrips() == null || screen.getTrips().isEmpty()) {
                return;
            }
            ITrip trip =
                    (ITrip) screen.getTrips().get(
                            screen.navActivity.getNavTripSession().getSelectedIndex());
            screen.navActivity.selectTrip(trip);
        }
    }
}
