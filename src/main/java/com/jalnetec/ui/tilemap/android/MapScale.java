package com.jalnetec.ui.tilemap.android;

/**
 * Scale constants of the Web Mercator map: the world is one square whose side is the equator's
 * length.
 */
public class MapScale {
    /**
     * Equator length in metres for the WGS 84 radius of 6378137 m.
     */
    static final double WORLD_SIZE_METERS = 2 * Math.PI * 6378137.0;

    /**
     * Metres covered by the whole map width; divided by the map width in pixels it gives metres
     * per pixel.
     */
    public static double getWorldSizeMeters() {
        return WORLD_SIZE_METERS;
    }

    /**
     * The same length as a float, the scale of a map one pixel wide.
     */
    public static float getBaseScale() {
        return (float) WORLD_SIZE_METERS;
    }

    /**
     * Folds a tile index into 0 to count - 1, so the map repeats sideways: with 8 tiles, -1 gives 7
     * and 8 gives 0.
     */
    public static int wrapIndex(int index, int count) {
        int r = index % count;
        return r < 0 ? r + count : r;
    }
}
