/*
 * Stand-in for the outside SDK (nb.navigation): the traffic along a trip. The stand-in's routes are
 * direct lines that no traffic data covers, so every question finds nothing.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.TrafficIncidentPlace;

import java.util.Vector;

/**
 * Incidents and congestion along the trip, asked for from a distance (metres from the start) on.
 */
public class TrafficInformation {

    TrafficInformation() {
    }

    /** The first incident beyond the distance, null when there is none. */
    public TrafficIncidentPlace getTrafficIncident(double fromDistance) {
        return null;
    }

    /** The incidents beyond the distance. */
    public Vector<TrafficIncidentPlace> getTrafficIncidents(double fromDistance) {
        return new Vector<TrafficIncidentPlace>();
    }

    /** The number of incidents on the maneuver's leg. */
    public int getTrafficIncidentsCount(int maneuver) {
        return 0;
    }

    /** The traffic items beyond the distance. */
    public Vector<TrafficAdaptor> getTrafficItems(double fromDistance) {
        return new Vector<TrafficAdaptor>();
    }

    /** The traffic-covered region the distance lies in, null when none. */
    public Object getTrafficRegion(double distance) {
        return null;
    }
}
