package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * Click handler that delegates to the screen's resetScroll().
 */
class TrafficIncidentNextListener implements View.OnClickListener {
    final TrafficIncidentDetailScreen screen;
    TrafficIncidentNextListener(TrafficIncidentDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.resetScroll();
    }
}
