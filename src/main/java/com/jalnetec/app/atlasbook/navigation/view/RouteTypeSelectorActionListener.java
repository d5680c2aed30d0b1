/*
 * Click handler that commits the route type selector's current choice by calling the screen's
 * confirm, whichever view was clicked.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

final class RouteTypeSelectorActionListener implements View.OnClickListener {
    final RouteTypeSelectorScreen screen;
    RouteTypeSelectorActionListener(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.confirm();
    }
}
