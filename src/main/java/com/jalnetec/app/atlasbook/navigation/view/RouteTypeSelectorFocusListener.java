/*
 * Highlights a view on the selector screen as soon as it gains focus. Losing focus does nothing
 * here.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

final class RouteTypeSelectorFocusListener implements View.OnFocusChangeListener {

    final RouteTypeSelectorScreen screen;

    RouteTypeSelectorFocusListener(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus)
            screen.highlight(view);
    }
}
