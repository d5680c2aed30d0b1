/*
 * Stand-in for the outside SDK (nb.navigation): one maneuver of a direct-line route (see
 * RouteInformation): the leg that leads to it and what happens at its point.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.DataRoadInfo;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.pal.gps.Point;

import java.util.Vector;

/**
 * A maneuver covers its leg, from getDistanceFromStartOfTrip() for getDistance() metres, and
 * happens at getPoint(), the leg's end. Legs are straight lines without traffic delay; the
 * incidents on a leg are those TrafficInformation places there.
 */
public class NavManeuver {
    private final String turnCode;
    private final Point point;
    private final DataPolyLine polyLine;
    private final double distanceFromStart;
    private final double distance;
    private final double time;
    private final DataRoadInfo currentRoad;
    private final DataRoadInfo turnRoad;
    private final String countryCode;
    private final boolean destination;
    private final Vector<TrafficIncidentPlace> incidents = new Vector<TrafficIncidentPlace>();

    NavManeuver(String turnCode, double lat, double lon, double[] legLats, double[] legLons,
            double distanceFromStart, double distance, double time, String currentRoad,
            String turnRoad, String countryCode, boolean destination) {
        this.turnCode = turnCode;
        this.point = new Point(lat, lon);
        this.polyLine = new DataPolyLine(legLats, legLons);
        this.distanceFromStart = distanceFromStart;
        this.distance = distance;
        this.time = time;
        this.currentRoad = new DataRoadInfo(currentRoad, "", "");
        this.turnRoad = new DataRoadInfo(turnRoad, "", "");
        this.countryCode = countryCode;
        this.destination = destination;
    }

    /** Where the maneuver happens. */
    public Point getPoint() {
        return point;
    }

    /** The leg, from the previous maneuver's point to this one's. */
    public DataPolyLine getDataPolyLine() {
        return polyLine;
    }

    public boolean isPolylineComplete() {
        return true;
    }

    /** Metres from the start of the trip to the start of the leg. */
    public double getDistanceFromStartOfTrip() {
        return distanceFromStart;
    }

    /** The length of the leg in metres. */
    public double getDistance() {
        return distance;
    }

    /** The travel time of the leg in seconds. */
    public double getActualTripTime() {
        return time;
    }

    /** The leg's road: named after the place it leads to. */
    public DataRoadInfo getCurrentRoadInfo() {
        return currentRoad;
    }

    /** The road after the maneuver. */
    public DataRoadInfo getTurnRoadInfo() {
        return turnRoad;
    }

    /** The country of the place at or before the maneuver, as its location gives it. */
    public String getCountryCode() {
        return countryCode;
    }

    public boolean isDestinationManuever() {
        return destination;
    }

    public boolean isPartial() {
        return false;
    }

    public boolean hasNoTraffic() {
        return true;
    }

    public double getDelayPercentage() {
        return 0;
    }

    public long getTotalDelayInMinutes() {
        return 0;
    }

    /** The traffic incidents on the leg, by distance from the start of the trip. */
    public Vector<TrafficIncidentPlace> getTrafficIncidents() {
        return incidents;
    }

    String getTurnCode() {
        return turnCode;
    }
}
