/*
 * Asks the screen for the page before the current one. On page 0, the pager listener has already
 * disabled the left arrow and made it unclickable.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * The left arrow turns to the previous page.
 */
class TrafficIncidentPrevListener implements View.OnClickListener {
    final TrafficIncidentDetailScreen screen;
    TrafficIncidentPrevListener(TrafficIncidentDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.setCurrentPage(screen.getCurrentPage() - 1);
    }
}
