/*
 * On key down, D-pad right moves focus to the screen's routeList and consumes the event. This is
 * the opposite move to the left-key listener's jump to modeView. All other keys and key-up return
 * false.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.KeyEvent;
import android.view.View;

final class RouteTypeSelectorRightKeyListener implements View.OnKeyListener {

    final RouteTypeSelectorScreen screen;

    RouteTypeSelectorRightKeyListener(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT :
                    screen.routeList.requestFocus();
                    handled = true;
                    break;
            }
        }
        return handled;
    }
}
