/*
 * Lets the Enter key commit the route selector's choice. On Enter key down it clears the screen's
 * selectionPending flag and then branches on mode. In the two detour-compare modes it confirms
 * when the trip session's selected index is 0, and otherwise selects the detour trip at that
 * index. In every other mode it selects the trip at the selected index from screen.getTrips.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.model.SelectorMode;
import com.jalnetec.nb.navigation.ITrip;

import java.util.Vector;

class RouteTypeSelectorEnterKeyListener implements View.OnKeyListener {

    final RouteTypeSelectorScreen screen;

    RouteTypeSelectorEnterKeyListener(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Cleared before the branch, so it stays false even when an empty trip list makes the
            // method return early.
            screen.selectionPending = false;
            if (screen.mode == SelectorMode.DETOUR_COMPARE
                    || screen.mode == SelectorMode.DETOUR_COMPARE_LIST) {
                if (screen.navActivity.getNavTripSession().getSelectedIndex() == 0) {
                    screen.confirm();
                } else {
                    Vector trips = screen.getTrips();
                    if (trips == null || trips.isEmpty()) {
                        // Returns false here, so Enter is left unconsumed when there are no trips
                        // to pick from.
                        return handled;
                    }
                    ITrip trip =
                            (ITrip) trips.get(screen.navActivity.getNavTripSession()
                                    .getSelectedIndex());
                    screen.navActivity.selectDetour(trip);
                }
            } else {
                if (screen.getTrips() == null || screen.getTrips().isEmpty()) {
                    return handled;
                }
                ITrip trip =
                        (ITrip) screen.getTrips().get(
                                screen.navActivity.getNavTripSession().getSelectedIndex());
                screen.navActivity.selectTrip(trip);
            }
            handled = true;
        }
        return handled;
    }

}
