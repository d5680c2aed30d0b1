/*
 * Stand-in for the outside SDK: a traffic incident: where it is, the road, a description, its severity (1 minor to 4 severe), its start and end (Java time, milliseconds) and, on a route, its distance in metres from the start of the trip and the number of the maneuver it lies on.
 */
package com.jalnetec.nb.data;

public class TrafficIncidentPlace extends Place {

    private String road = "";

    private String description = "";

    private int severity;

    private long startTime;

    private long endTime;

    private double distanceFromStartOfTrip;

    private int manNumber = -1;

    public TrafficIncidentPlace() {
    }

    public TrafficIncidentPlace(String name, Location location, String road, String description, int severity,
            long startTime, long endTime) {
        super(name, location);
        this.road = road == null ? "" : road;
        this.description = description == null ? "" : description;
        this.severity = severity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Copies the place, and the incident too when the given place is one.
     */
    @Override
    public void copy(Place place) {
        super.copy(place);
        if (place instanceof TrafficIncidentPlace) {
            TrafficIncidentPlace incident = (TrafficIncidentPlace) place;
            road = incident.road;
            description = incident.description;
            severity = incident.severity;
            startTime = incident.startTime;
            endTime = incident.endTime;
            distanceFromStartOfTrip = incident.distanceFromStartOfTrip;
            manNumber = incident.manNumber;
        }
    }

    public String getRoad() {
        return road;
    }

    public String getDescription() {
        return description;
    }

    public int getSeverity() {
        return severity;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getDistanceFromStartOfTrip() {
        return distanceFromStartOfTrip;
    }

    public void setDistanceFromStartOfTrip(double distanceFromStartOfTrip) {
        this.distanceFromStartOfTrip = distanceFromStartOfTrip;
    }

    public int getManNumber() {
        return manNumber;
    }

    public void setManNumber(int manNumber) {
        this.manNumber = manNumber;
    }
}
