package com.jalnetec.ui.tilemap.android;

/**
 * The map area behind a pixel rectangle of the view, as TileMath.toBounds computes it.
 */
public class TileBounds extends MapRect {

    public TileBounds(int lat1, int lon1, int lat2, int lon2) {
        super(lat1, lon1, lat2, lon2);
    }

    /**
     * The middle of the area. Across the 180th meridian the right edge is unwrapped first.
     */
    public GeoPoint getCenter() {
        long east = this.lon1;
        if (east < this.lon2) {
            east += 360000000L;
        }
        long lon = (east + this.lon2) / 2;
        if (lon > 180000000L) {
            lon -= 360000000L;
        }
        return new GeoPoint((this.lat1 + this.lat2) / 2, (int) lon);
    }
}
