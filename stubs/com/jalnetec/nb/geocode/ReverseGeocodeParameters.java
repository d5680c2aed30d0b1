/*
 * Stand-in for the outside SDK: a reverse geocode request: the point whose address is wanted.
 */
package com.jalnetec.nb.geocode;

public class ReverseGeocodeParameters {

    final double latitude;

    final double longitude;

    boolean localRoadAvoidance;

    public ReverseGeocodeParameters(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * When set, the address is taken from the nearest road that is not a local street.
     */
    public void setLocalRoadAvoidance(boolean avoid) {
        this.localRoadAvoidance = avoid;
    }
}
