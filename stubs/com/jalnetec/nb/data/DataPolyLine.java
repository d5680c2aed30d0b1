/*
 * Stand-in for the outside SDK: the shape points of a route maneuver.
 */
package com.jalnetec.nb.data;

public class DataPolyLine {

    private final double[] lats;

    private final double[] lons;

    public DataPolyLine(double[] lats, double[] lons) {
        this.lats = lats;
        this.lons = lons;
    }

    /**
     * The number of shape points.
     */
    public int getNumSegments() {
        return lats.length;
    }

    public double getLat(int index) {
        return lats[index];
    }

    public double getLon(int index) {
        return lons[index];
    }
}
