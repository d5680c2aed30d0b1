/*
 * On click, opens the route dialog through DialogHelper for the nav session's current destination,
 * passing false and true as its two flags. The clicked view itself is not used.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.DialogHelper;

class RouteTypeSelectorDetailsListener implements View.OnClickListener {
    final RouteTypeSelectorScreen screen;

    RouteTypeSelectorDetailsListener(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showRouteDialog(screen.navActivity, screen.navActivity.getNavSession()
                .getDestination(), false, true);
    }
}
