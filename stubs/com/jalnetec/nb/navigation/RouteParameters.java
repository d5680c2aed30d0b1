/*
 * Stand-in for the outside SDK (nb.navigation): a route request, made by the app's navigation
 * session and given to RouteHandler.startRequest (the entry is described in RouteHandler).
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;

/**
 * Origin, destination, options and, for a detour, the stretches to avoid. The trip made from it
 * answers getRouteParameters with this object.
 */
public class RouteParameters {
    private final Place origin;
    private Place destination;
    private POI destPOI;
    private final RouteOptions routeOptions;
    private final DetourParameters detourParameters;
    private final RouteConfiguration routeConfiguration = new RouteConfiguration();
    private RoutePOIConfiguration poiConfiguration;
    private String language;
    private int maxAlternateRoutes;

    /**
     * @param origin where the route starts; its location must be set
     * @param destination where it ends; its location must be set
     * @param routeOptions route and vehicle type; null plans a fastest car route
     * @param detourParameters the stretches to avoid, or null for no detour
     */
    public RouteParameters(Place origin, Place destination, RouteOptions routeOptions,
            DetourParameters detourParameters) {
        this.origin = origin;
        this.destination = destination;
        this.routeOptions = routeOptions;
        this.detourParameters = detourParameters;
    }

    public RouteConfiguration getRouteConfiguration() {
        return routeConfiguration;
    }

    /** The options as given, possibly null. */
    public RouteOptions getRouteOptions() {
        return routeOptions;
    }

    public Place getDestination() {
        return destination;
    }

    /** Null when the route is no detour. */
    public DetourParameters getDetourParameters() {
        return detourParameters;
    }

    /** Makes the POI's place the destination. */
    public void setDestPOI(POI poi) {
        this.destPOI = poi;
        this.destination = poi.getPlace();
    }

    /** The language of the announcements. */
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMaxAlternateRoutes(int maxAlternateRoutes) {
        this.maxAlternateRoutes = maxAlternateRoutes;
    }

    public void setPoiConfiguration(RoutePOIConfiguration poiConfiguration) {
        this.poiConfiguration = poiConfiguration;
    }

    Place getOrigin() {
        return origin;
    }
}
