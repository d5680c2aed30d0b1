package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * Click handler that delegates to the screen's scrollToEnd().
 */
class TrafficIncidentPrevListener implements View.OnClickListener {
    final TrafficIncidentDetailScreen screen;
    TrafficIncidentPrevListener(TrafficIncidentDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.scrollToEnd();
    }
}
