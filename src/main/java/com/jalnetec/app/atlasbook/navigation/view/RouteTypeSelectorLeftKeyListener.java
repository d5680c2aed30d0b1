/*
 * On key down, D-pad left moves focus to the selector screen's modeView and consumes the event.
 * Other keys and key-up return false, so default focus handling still runs.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

final class RouteTypeSelectorLeftKeyListener implements View.OnKeyListener {

    final RouteTypeSelectorScreen screen;

    RouteTypeSelectorLeftKeyListener(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT :
                    screen.modeView.requestFocus();
                    handled = true;
                    break;
            }
        }
        return handled;
    }
}
