/*
 * Stand-in for the outside SDK (nb.navigation): the planned route of a trip. In the stand-in a
 * route is the direct line from the origin to the destination, through a detour point when the
 * request asks for a detour, with its length and a travel time at the speed of its route and
 * vehicle type (RouteOptions). Its maneuvers are the start (at the origin), the detour point and
 * the arrival (at the destination). Incidents near it (TrafficInformation) cause no delay.
 *
 * Turn codes (the turn image TTF string of a maneuver): "OR" start, "DV" detour point, "DE"
 * arrival. Turn image ids are the code, "-" and the size asked for, for example "DE-5".
 * getRouteError() is 3000 for a route that was planned (the app's success code).
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.Place;
import com.jalnetec.pal.gps.Point;
import com.jalnetec.util.Spatial;

/**
 * The maneuvers, length, time and extent of a direct-line route.
 */
public class RouteInformation {
    static final short ROUTE_OK = 3000;
    static final String TURN_START = "OR";
    static final String TURN_DETOUR = "DV";
    static final String TURN_DESTINATION = "DE";

    private final Place origin;
    private final Place destination;
    private final double[] lats;
    private final double[] lons;
    private final double[] fromStart;
    private final NavManeuver[] maneuvers;
    private final double speed;
    private final byte[] routeId;

    /**
     * A route through the given points: the origin, any detour points, the destination.
     *
     * @param speed the travel speed in metres per second
     */
    RouteInformation(Place origin, Place destination, double[] lats, double[] lons, double speed,
            byte[] routeId) {
        this.origin = origin;
        this.destination = destination;
        this.lats = lats;
        this.lons = lons;
        this.speed = speed;
        this.routeId = routeId;
        int count = lats.length;
        fromStart = new double[count];
        for (int i = 1; i < count; i++) {
            fromStart[i] = fromStart[i - 1] + distance(lats[i - 1], lons[i - 1], lats[i], lons[i]);
        }
        maneuvers = new NavManeuver[count];
        String originName = nameOf(origin);
        String destinationName = nameOf(destination);
        for (int i = 0; i < count; i++) {
            String code = i == 0 ? TURN_START : i == count - 1 ? TURN_DESTINATION : TURN_DETOUR;
            // a leg is named after the place it leads to
            String current = i == 0 ? originName : legName(i, count, destinationName);
            String turn = i == count - 1 ? destinationName : legName(i + 1, count, destinationName);
            double start = i == 0 ? 0 : fromStart[i - 1];
            double length = i == 0 ? 0 : fromStart[i] - fromStart[i - 1];
            int from = Math.max(0, i - 1);
            Place at = i == 0 ? origin : i == count - 1 ? destination : null;
            maneuvers[i] = new NavManeuver(code, lats[i], lons[i],
                    new double[] { lats[from], lats[i] }, new double[] { lons[from], lons[i] },
                    start, length, length / speed, current, turn, countryOf(at != null ? at : origin),
                    i == count - 1);
        }
    }

    private static String legName(int leg, int count, String destinationName) {
        return leg == count - 1 ? destinationName : "Detour";
    }

    private static String nameOf(Place place) {
        return place.getName() != null ? place.getName() : "";
    }

    private static String countryOf(Place place) {
        return place.getLocation() != null ? place.getLocation().getCountry() : null;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        return Spatial.losDistance(lat1, lon1, lat2, lon2, null);
    }

    public Place getOrigin() {
        return origin;
    }

    public Place getDestination() {
        return destination;
    }

    public int getManeuverCount() {
        return maneuvers.length;
    }

    /** Null outside 0 to getManeuverCount() - 1. */
    public NavManeuver getManeuver(int index) {
        return index >= 0 && index < maneuvers.length ? maneuvers[index] : null;
    }

    /** The same as getManeuver: no maneuver of a direct line is short enough to merge. */
    public NavManeuver getCollapsedManeuver(int index) {
        return getManeuver(index);
    }

    /** Every maneuver of the route is significant; indexes outside it are not. */
    public boolean isSignificantManeuver(int index) {
        return index >= 0 && index < maneuvers.length;
    }

    /** The south-west and north-east corners of the route. */
    public Point[] getOverallRouteExtent() {
        double minLat = lats[0];
        double maxLat = lats[0];
        double minLon = lons[0];
        double maxLon = lons[0];
        for (int i = 1; i < lats.length; i++) {
            minLat = Math.min(minLat, lats[i]);
            maxLat = Math.max(maxLat, lats[i]);
            minLon = Math.min(minLon, lons[i]);
            maxLon = Math.max(maxLon, lons[i]);
        }
        return new Point[] { new Point(minLat, minLon), new Point(maxLat, maxLon) };
    }

    public short getRouteError() {
        return ROUTE_OK;
    }

    /** 20 bytes that identify the route: a SHA-1 of its points and options. */
    public byte[] getRouteID() {
        return routeId;
    }

    /** Metres. */
    public double getTotalDistance() {
        return fromStart[fromStart.length - 1];
    }

    /** Seconds. */
    public double getTotalTime() {
        return getTotalDistance() / speed;
    }

    /** Traffic delay in minutes from the maneuver on: none on a direct line. */
    public long getTotalTripDelay(int fromManeuver) {
        return 0;
    }

    public long getTotalTripDelaySeconds(int fromManeuver) {
        return 0;
    }

    public double getTripDelayPercentage() {
        return 0;
    }

    public boolean hasNoTraffic() {
        return true;
    }

    /** The turn code of the maneuver and the size, for example "DE-5"; null outside the route. */
    public String getTurnImageId(int index, int size) {
        NavManeuver maneuver = getManeuver(index);
        return maneuver != null ? maneuver.getTurnCode() + "-" + size : null;
    }

    /** The turn code of the maneuver, in any size; null outside the route. */
    public String getTurnTTF(int index, int size) {
        NavManeuver maneuver = getManeuver(index);
        return maneuver != null ? maneuver.getTurnCode() : null;
    }

    /** The stand-in carries no voice clips: null for every name. */
    public byte[] getVoiceFile(String name) {
        return null;
    }

    /** Metres per second. */
    double getSpeed() {
        return speed;
    }

    /** The maneuver whose leg holds the point the distance (metres from the start) along the route. */
    int maneuverAt(double distance) {
        int i = 1;
        while (i < fromStart.length - 1 && distance > fromStart[i]) {
            i++;
        }
        return i;
    }

    /**
     * Where a position lies against the route: index 0 the distance along the route to the
     * nearest point of it, index 1 the distance from the route, both in metres.
     */
    double[] locate(double lat, double lon) {
        double bestAlong = 0;
        double bestCross = distance(lat, lon, lats[0], lons[0]);
        double metresPerDegree = 6371000 * Math.PI / 180;
        for (int i = 1; i < lats.length; i++) {
            double length = fromStart[i] - fromStart[i - 1];
            if (length <= 0) {
                continue;
            }
            // plane coordinates in metres around the leg's start
            double cos = Math.cos(Math.toRadians(lats[i - 1]));
            double bx = (lons[i] - lons[i - 1]) * cos * metresPerDegree;
            double by = (lats[i] - lats[i - 1]) * metresPerDegree;
            double px = (lon - lons[i - 1]) * cos * metresPerDegree;
            double py = (lat - lats[i - 1]) * metresPerDegree;
            double t = (px * bx + py * by) / (bx * bx + by * by);
            t = Math.max(0, Math.min(1, t));
            double cross = Math.hypot(px - t * bx, py - t * by);
            if (cross < bestCross) {
                bestCross = cross;
                bestAlong = fromStart[i - 1] + t * length;
            }
        }
        return new double[] { bestAlong, bestCross };
    }
}
