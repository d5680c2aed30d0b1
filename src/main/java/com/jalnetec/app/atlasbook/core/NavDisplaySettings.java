package com.jalnetec.app.atlasbook.core;

/**
 * Numbers of the config table the guidance screens read: the speed below which the heading is not
 * trusted, the range of traffic colour indexes drawn on the route, and the map preference of the
 * pedestrian view.
 */
public class NavDisplaySettings {

    private final AppContext app;

    NavDisplaySettings(AppContext app) {
        this.app = app;
    }

    /** Speeds at or below this (m/s) keep the last heading ("min-heading-speed", default 1). */
    public double getMinHeadingSpeed() {
        return app.getConfigStore().getConfigInt("min-heading-speed", 1);
    }

    /** The first traffic colour index drawn ("traffic-index-start", default 0). */
    public int getTrafficIndexStart() {
        return app.getConfigStore().getConfigInt("traffic-index-start", 0);
    }

    /** The end, exclusive, of the traffic colour indexes ("traffic-index-end", default 4). */
    public int getTrafficIndexEnd() {
        return app.getConfigStore().getConfigInt("traffic-index-end", 4);
    }

    /** The map preference of the pedestrian view ("pedestrian-map-preference", default 0). */
    public int getPedestrianMapPreference() {
        return app.getConfigStore().getConfigInt("pedestrian-map-preference", 0);
    }
}
