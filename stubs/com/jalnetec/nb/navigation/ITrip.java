/*
 * Stand-in for the outside SDK (nb.navigation): one planned route and its guidance, as
 * RouteListener.onRoute hands it to the app. The stand-in's trip is a direct line (see
 * RouteHandler).
 */
package com.jalnetec.nb.navigation;

/**
 * A route with its request, its maneuvers, the navigation state that GPS fixes update
 * (NavController.updateGpsLocation) and its traffic.
 */
public interface ITrip {

    RouteParameters getRouteParameters();

    RouteInformation getRouteInfo();

    NavigationState getNavigationState();

    TrafficInformation getTrafficInfo();

    CameraState getCameraState();

    /** True when only the start of the route could be planned. */
    boolean isPartialRoute();
}
