package com.jalnetec.ui.tilemap.android;

import com.jalnetec.nb.navigation.RouteInformation;

/**
 * Posted by showRouteBetween once the start and end pins are added: fits the box around both
 * routes into the view, then shows the bubbles again. The chosen level goes to results[0], and
 * the two corners of the box to start and end.
 */
class RouteBetweenZoomTask implements Runnable {
    final TileMapControl control;
    final double minLat;
    final double minLon;
    final double maxLat;
    final double maxLon;
    final double[] start;
    final double[] end;
    final float[] results;
    final RouteInformation route1;
    final RouteInformation route2;

    RouteBetweenZoomTask(TileMapControl control, double minLat, double minLon, double maxLat, double maxLon,
                         double[] start, double[] end, float[] results, RouteInformation route1,
                         RouteInformation route2) {
        this.control = control;
        this.minLat = minLat;
        this.minLon = minLon;
        this.maxLat = maxLat;
        this.maxLon = maxLon;
        this.start = start;
        this.end = end;
        this.results = results;
        this.route1 = route1;
        this.route2 = route2;
    }

    @Override
    public void run() {
        this.control.fitBounds(this.minLat, this.minLon, this.maxLat, this.maxLon, this.start, this.end,
                this.results);
        this.control.showBubbles();
    }
}
