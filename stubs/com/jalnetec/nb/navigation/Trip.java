/*
 * Stand-in for the outside SDK (nb.navigation): the ITrip that RouteHandler makes, a direct-line
 * route with its state.
 */
package com.jalnetec.nb.navigation;

/**
 * A direct-line trip: always whole, with the incidents near its line, without speed cameras.
 */
final class Trip implements ITrip {
    private final RouteParameters parameters;
    private final RouteInformation routeInfo;
    private final NavigationState state;
    private final TrafficInformation trafficInfo;
    private final CameraState cameraState = new CameraState();

    Trip(RouteParameters parameters, RouteInformation routeInfo, TrafficInformation trafficInfo) {
        this.parameters = parameters;
        this.routeInfo = routeInfo;
        this.trafficInfo = trafficInfo;
        this.state = new NavigationState(routeInfo);
    }

    public RouteParameters getRouteParameters() {
        return parameters;
    }

    public RouteInformation getRouteInfo() {
        return routeInfo;
    }

    public NavigationState getNavigationState() {
        return state;
    }

    public TrafficInformation getTrafficInfo() {
        return trafficInfo;
    }

    public CameraState getCameraState() {
        return cameraState;
    }

    public boolean isPartialRoute() {
        return false;
    }
}
