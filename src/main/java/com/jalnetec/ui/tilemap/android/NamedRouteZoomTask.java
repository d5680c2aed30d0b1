package com.jalnetec.ui.tilemap.android;

import com.jalnetec.nb.navigation.RouteInformation;

/**
 * Posted by showRouteWithName: fits the route's box into the view, draws the route's tiles under
 * the given name and shows the bubbles again. The chosen level goes to results[0], and the two
 * corners of the box to minLocation and maxLocation.
 */
class NamedRouteZoomTask implements Runnable {
    final TileMapControl control;
    final double minLat;
    final double minLon;
    final double maxLat;
    final double maxLon;
    final double[] minLocation;
    final double[] maxLocation;
    final float[] results;
    final String selectorName;
    final RouteInformation route;

    NamedRouteZoomTask(TileMapControl control, double minLat, double minLon, double maxLat, double maxLon,
                       double[] minLocation, double[] maxLocation, float[] results, String selectorName,
                       RouteInformation route) {
        this.control = control;
        this.minLat = minLat;
        this.minLon = minLon;
        this.maxLat = maxLat;
        this.maxLon = maxLon;
        this.minLocation = minLocation;
        this.maxLocation = maxLocation;
        this.results = results;
        this.selectorName = selectorName;
        this.route = route;
    }

    @Override
    public void run() {
        this.control.fitBounds(this.minLat, this.minLon, this.maxLat, this.maxLon, this.minLocation,
                this.maxLocation, this.results);
        this.control.mapView.showRouteSelector(this.selectorName, true, this.route.getRouteID(), null, null,
                null);
        this.control.showBubbles();
    }
}
