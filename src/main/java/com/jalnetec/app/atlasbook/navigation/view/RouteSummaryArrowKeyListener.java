/*
 * Handles D-pad presses for a route summary view. On key down, left moves focus to the screen's
 * leftButton and right moves it to rightButton, and both consume the event. Key-up events and
 * every other key return false, so default handling proceeds.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

class RouteSummaryArrowKeyListener implements View.OnKeyListener {

    final RouteSummaryScreen screen;

    RouteSummaryArrowKeyListener(RouteSummaryScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                screen.leftButton.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                screen.rightButton.requestFocus();
                return true;
            }
        }
        return false;
    }
}
