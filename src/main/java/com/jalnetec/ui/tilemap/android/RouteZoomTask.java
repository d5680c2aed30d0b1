package com.jalnetec.ui.tilemap.android;

import com.jalnetec.nb.navigation.RouteInformation;

/**
 * Posted by showRoute once the end pin is added: sets the chosen level, centres the route's
 * extent and shows the bubbles hidden meanwhile.
 */
class RouteZoomTask implements Runnable {
    final TileMapControl control;
    final int level;
    final RouteInformation route;

    RouteZoomTask(TileMapControl control, int level, RouteInformation route) {
        this.control = control;
        this.level = level;
        this.route = route;
    }

    @Override
    public void run() {
        double[] extent = this.control.computeRouteExtent(this.route);
        this.control.centerOn((extent[0] + extent[1]) / 2, (extent[2] + extent[3]) / 2, this.level);
        this.control.showBubbles();
    }
}
