/*
 * Asks the screen for the page after the current one. On the last page, the pager listener has
 * already disabled the right arrow and made it unclickable.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * The right arrow turns to the next page.
 */
class TrafficIncidentNextListener implements View.OnClickListener {
    final TrafficIncidentDetailScreen screen;
    TrafficIncidentNextListener(TrafficIncidentDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.setCurrentPage(screen.getCurrentPage() + 1);
    }
}
