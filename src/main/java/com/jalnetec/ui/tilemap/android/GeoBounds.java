package com.jalnetec.ui.tilemap.android;

/**
 * A box in degrees, given by its north, east, south and west edges.
 */
public class GeoBounds {
    public final double north;
    public final double east;
    public final double south;
    public final double west;

    public GeoBounds(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    public boolean contains(double latitude, double longitude) {
        return latitude <= this.north && latitude >= this.south && longitude >= this.west
                && longitude <= this.east;
    }
}
