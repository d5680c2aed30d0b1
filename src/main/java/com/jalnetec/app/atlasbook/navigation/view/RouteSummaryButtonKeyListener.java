/*
 * Routes D-pad left and right on key down to the screen's firstButton and secondButton. It returns
 * true so the framework does not also move focus itself. Key-up events and other keys return false
 * and fall through to default handling.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

class RouteSummaryButtonKeyListener implements View.OnKeyListener {

    final RouteSummaryScreen screen;

    RouteSummaryButtonKeyListener(RouteSummaryScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                screen.firstButton.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                screen.secondButton.requestFocus();
                return true;
            }
        }
        return false;
    }
}
