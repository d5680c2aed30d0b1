package com.jalnetec.ui.tilemap.android;

/**
 * A map area in micro-degrees. lat1 and lon1 are the top and right edges, lat2 and lon2 the
 * bottom and left edges, so (lat1, lon2) is the top-left corner and (lat2, lon1) the bottom-right.
 */
public class MapRect {
    public int lat1;
    public int lon1;
    public int lat2;
    public int lon2;

    public MapRect(int lat1, int lon1, int lat2, int lon2) {
        this.lat1 = lat1;
        this.lon1 = lon1;
        this.lat2 = lat2;
        this.lon2 = lon2;
    }
}
