/*
 * Stand-in for the outside SDK: a place found by a search, with its distance in metres from the search point and, for sponsored results, enhanced data.
 */
package com.jalnetec.nb.data;

public class POI {

    private final Place place;

    private final double distance;

    private POIEnhancedData enhancedData;

    public POI(Place place, double distance) {
        this.place = place;
        this.distance = distance;
    }

    public Place getPlace() {
        return place;
    }

    public double getDistance() {
        return distance;
    }

    public POIEnhancedData getEnhancedData() {
        return enhancedData;
    }

    public void setEnhancedData(POIEnhancedData enhancedData) {
        this.enhancedData = enhancedData;
    }

    /**
     * True when the place has no point on the globe to show it at.
     */
    public boolean isUnMappable() {
        Location location = place != null ? place.getLocation() : null;
        if (location == null) {
            return true;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        return latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180;
    }
}
