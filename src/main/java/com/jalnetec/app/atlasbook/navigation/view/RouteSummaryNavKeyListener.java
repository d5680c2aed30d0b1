package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;

/**
 * On key down, D-pad left moves focus to rightButton when it is visible and otherwise to
 * leftButton. D-pad right instead sends the navigation controller a one-step TripStepAction built
 * with DIRECTION_BACKWARD. Both cases consume the event, while other keys and key-up return false.
 */
class RouteSummaryNavKeyListener implements View.OnKeyListener {

    final RouteSummaryScreen screen;

    RouteSummaryNavKeyListener(RouteSummaryScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // An INVISIBLE or GONE rightButton sends focus to leftButton, so focus does not
                // target the hidden view.
                if (screen.rightButton.getVisibility() == View.VISIBLE) {
                    screen.rightButton.requestFocus();
                } else {
                    screen.leftButton.requestFocus();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                screen.navActivity.getNavController().onNavAction(
                        TripStepAction.ofDirection(TripStepAction.DIRECTION_BACKWARD, (short) 1,
                                screen.navActivity));
                return true;
            }
        }
        return false;
    }
}
