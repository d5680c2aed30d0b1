/*
 * On key down, D-pad right moves focus to firstButton when it is visible and otherwise to
 * secondButton, and reports the event as handled. Every other key, and key-up, leaves handled
 * false so the framework processes it normally.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

final class RouteSummaryRightKeyListener implements View.OnKeyListener {

    final RouteSummaryScreen screen;

    RouteSummaryRightKeyListener(RouteSummaryScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT :
                    // INVISIBLE and GONE are treated alike: either one sends focus to
                    // secondButton.
                    if (screen.firstButton.getVisibility() == View.VISIBLE) {
                        screen.firstButton.requestFocus();
                    } else {
                        screen.secondButton.requestFocus();
                    }
                    handled = true;
                    break;
            }
        }
        return handled;
    }
}
