/*
 * Stand-in for the outside SDK: a traffic incident found by a search or on a route, with its distance in metres.
 */
package com.jalnetec.nb.data;

public class TrafficIncidentPOI extends POI {

    public TrafficIncidentPOI(TrafficIncidentPlace place, double distance) {
        super(place, distance);
    }

    public TrafficIncidentPlace getTrafficIncidentPlace() {
        return (TrafficIncidentPlace) getPlace();
    }
}
