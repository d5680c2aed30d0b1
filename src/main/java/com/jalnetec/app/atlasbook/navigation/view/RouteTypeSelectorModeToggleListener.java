/*
 * On click, switches the route type selector between its map and list variants through the static
 * switchMode. SELECT_ROUTE and SELECT_ROUTE_LIST swap with each other, and so do DETOUR_COMPARE
 * and DETOUR_COMPARE_LIST. A mode not listed in the switch is left unchanged.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.model.SelectorMode;

class RouteTypeSelectorModeToggleListener implements View.OnClickListener {
    final RouteTypeSelectorScreen screen;
    RouteTypeSelectorModeToggleListener(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // For example, a click while in DETOUR_COMPARE_LIST returns the screen to DETOUR_COMPARE.
        switch (screen.mode) {
            case SELECT_ROUTE:
                RouteTypeSelectorScreen.switchMode(screen, SelectorMode.SELECT_ROUTE_LIST);
                break;
            case DETOUR_COMPARE:
                RouteTypeSelectorScreen.switchMode(screen, SelectorMode.DETOUR_COMPARE_LIST);
                break;
            case SELECT_ROUTE_LIST:
                RouteTypeSelectorScreen.switchMode(screen, SelectorMode.SELECT_ROUTE);
                break;
            case DETOUR_COMPARE_LIST:
                RouteTypeSelectorScreen.switchMode(screen, SelectorMode.DETOUR_COMPARE);
                break;
        }
    }

}
