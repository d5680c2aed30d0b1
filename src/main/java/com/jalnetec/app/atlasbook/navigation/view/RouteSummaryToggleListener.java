/*
 * Turns header arrow clicks into one-step trip navigation actions on the nav controller. onForward
 * issues DIRECTION_BACKWARD and onBackward issues DIRECTION_FORWARD. Each action uses a step count
 * of 1 and is built with the nav activity.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;

class RouteSummaryToggleListener implements ArrowClickListener {
    final RouteSummaryScreen screen;
    RouteSummaryToggleListener(RouteSummaryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onForward() {
        screen.navActivity.getNavController().onNavAction(
                TripStepAction.ofDirection(TripStepAction.DIRECTION_BACKWARD, (short) 1,
                        screen.navActivity));
    }

    @Override
    public void onBackward() {
        screen.navActivity.getNavController().onNavAction(
                TripStepAction.ofDirection(TripStepAction.DIRECTION_FORWARD, (short) 1,
                        screen.navActivity));
    }

}
