/*
 * Stand-in for the outside SDK (nb.navigation): the ITrip that RouteHandler makes, a direct-line
 * route with its state.
 */
package com.jalnetec.nb.navigation;

/**
 * A direct-line trip: always whole, without traffic or speed cameras.
 */
final class Trip implements ITrip {
    private final RouteParameters parameters;
    private final RouteInformation routeInfo;
    private final NavigationState state;
    private final TrafficInformation trafficInfo = new TrafficInformation();
    private final CameraState cameraState = new CameraState();

    Trip(RouteParameters parameters, RouteInformation routeInfo) {
        this.parameters = parameters;
        this.routeInfo = routeInfo;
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
