/*
 * Runnable that sets the route adapter's selection to the trip session's selected index, so the
 * list matches the session's current choice.
 */
package com.jalnetec.app.atlasbook.navigation.view;

class RouteTypeSelectorSelectionTask implements Runnable {

    final RouteTypeSelectorScreen screen;

    RouteTypeSelectorSelectionTask(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.routeAdapter.selectIndex(screen.navActivity.getNavTripSession().getSelectedIndex());
    };
}
