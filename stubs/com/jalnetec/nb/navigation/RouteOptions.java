/*
 * Stand-in for the outside SDK (nb.navigation): how a route is to be planned. In the stand-in the
 * route type and vehicle type set the travel speed of the direct-line route (see RouteHandler);
 * the other options are kept as given.
 */
package com.jalnetec.nb.navigation;

/**
 * Route type, vehicle type, avoid features, speed camera type, what to show while navigating and
 * the voice's pronunciation style.
 * <p>
 * Codes, as the app compares them: route type 0 fastest, any other (shortest, easiest) plans at a
 * fifth less speed for road vehicles; vehicle type 0 car, 1 motorcycle, 2 truck, 3 pedestrian;
 * camera type 0 none, 1 speed cameras.
 */
public class RouteOptions {
    static final int ROUTE_FASTEST = 0;
    static final int VEHICLE_CAR = 0;
    static final int VEHICLE_MOTORCYCLE = 1;
    static final int VEHICLE_TRUCK = 2;
    static final int VEHICLE_PEDESTRIAN = 3;

    private String pronunStyle;
    private int routeType;
    private int vehicleType;
    private int avoidFeatures;
    private int cameraType;
    private int navShow;
    private boolean avoidEnabled = true;

    public RouteOptions(String pronunStyle, int routeType, int vehicleType, int avoidFeatures,
            int cameraType, int navShow) {
        this.pronunStyle = pronunStyle;
        this.routeType = routeType;
        this.vehicleType = vehicleType;
        this.avoidFeatures = avoidFeatures;
        this.cameraType = cameraType;
        this.navShow = navShow;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public boolean isPedestrian() {
        return vehicleType == VEHICLE_PEDESTRIAN;
    }

    /** The avoid features as a bit mask; 0 while avoiding is disabled. */
    public int getAvoidFeatures() {
        return avoidEnabled ? avoidFeatures : 0;
    }

    public void setAvoidFeatures(int avoidFeatures) {
        this.avoidFeatures = avoidFeatures;
    }

    /** Disabled, the avoid features don't apply (they are kept for when it is enabled again). */
    public void enableAvoid(boolean enable) {
        this.avoidEnabled = enable;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public int getNavShow() {
        return navShow;
    }

    public void setNavShow(int navShow) {
        this.navShow = navShow;
    }

    public void setPronunStyle(String pronunStyle) {
        this.pronunStyle = pronunStyle;
    }

    /**
     * The planning speed in metres per second: car 60 km/h, motorcycle 60, truck 50, pedestrian
     * 5; road vehicles a fifth slower for any route type but the fastest.
     */
    double getSpeed() {
        double kmh;
        switch (vehicleType) {
        case VEHICLE_PEDESTRIAN:
            return 5 / 3.6;
        case VEHICLE_TRUCK:
            kmh = 50;
            break;
        default:
            kmh = 60;
            break;
        }
        if (routeType != ROUTE_FASTEST) {
            kmh *= 0.8;
        }
        return kmh / 3.6;
    }
}
