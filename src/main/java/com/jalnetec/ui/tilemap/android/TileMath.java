package com.jalnetec.ui.tilemap.android;

import android.graphics.Point;

/**
 * Web Mercator tile helpers. All of them use 1 << zoom, so zoom must stay between 0 and 30.
 */
public class TileMath {
    static final double DEG_TO_RAD = Math.PI / 180.0D;

    public static double tileXToLongitude(int x, int zoom) {
        double longitude = (double) x / (1 << zoom) * 360.0 - 180.0;

        if (longitude < -180.0) {
            longitude = ((longitude + 360.0) % 180.0);
        } else if (longitude > 180.0) {
            longitude = ((longitude - 360.0) % 180.0);
        }

        return longitude;
    }

    /**
     * Despite the name, the result is a tile index at zoomLevel, not a pixel. For example,
     * longitude 0 at zoom 1 gives x = 1. The passed Point is reused when it is not null.
     */
    public static Point geoToPixel(GeoPoint location, int zoomLevel, Point pixel) {
        if (pixel == null) {
            pixel = new Point();
        }

        double longitude = (double) location.getLongitudeE6() * 1.0E-6;
        double latitude = (double) location.getLatitudeE6() * 1.0E-6;
        pixel.x = (int) Math.floor((longitude + 180.0) / 360.0 * (1 << zoomLevel));
        pixel.y = (int) Math.floor((1.0 - Math.log(Math.tan(latitude * DEG_TO_RAD) + 1.0 / Math.cos(latitude * DEG_TO_RAD)) / Math.PI) / 2.0 * (1 << zoomLevel));

        return pixel;
    }

    public static GeoBounds tileBoundsFromCorners(int x1, int y1, int x2, int y2, int zoom) {
        // The argument order matches tileToBounds: the latitude of row y1, then the longitude of
        // column x2, then row y2, then column x1.
        return new GeoBounds(tileYToLatitude(y1, zoom), tileXToLongitude(x2, zoom),
                tileYToLatitude(y2, zoom), tileXToLongitude(x1, zoom));
    }

    public static GeoBounds tileToBounds(int[] point, int zoom) {
        // Same layout as latLngToTile: index 0 is the row, index 1 is the column.
        int tileY = point[0];
        int tileX = point[1];

        // Row + 1 and column + 1 give the far edges of the tile.
        return new GeoBounds(tileYToLatitude(tileY, zoom), tileXToLongitude(tileX + 1, zoom),
                tileYToLatitude(tileY + 1, zoom), tileXToLongitude(tileX, zoom));
    }

    public static GeoPoint tileToGeoPoint(int tileX, int tileY, int zoom) {
        // This is the tile's north-west corner, truncated to whole micro-degrees.
        int latitudeMicroDeg = (int) (tileYToLatitude(tileY, zoom) * 1000000.0);
        int longitudeMicroDeg = (int) (tileXToLongitude(tileX, zoom) * 1000000.0);
        return new GeoPoint(latitudeMicroDeg, longitudeMicroDeg);
    }

    // Web Mercator tile indices: tile[0] is the row, tile[1] the column.
    public static int[] latLngToTile(double latitude, double longitude, int zoom, int[] tile) {
        if (tile == null) {
            tile = new int[2];
        }

        tile[1] = (int) Math.floor((180.0 + longitude) / 360.0 * (1 << zoom));
        // At latitude ±90 the tan/cos terms are unbounded, so rows at the poles are not
        // meaningful.
        tile[0] = (int) Math.floor((1.0 - Math.log(Math.tan(latitude * DEG_TO_RAD) + 1.0 / Math.cos(latitude * DEG_TO_RAD)) / Math.PI) / 2.0 * (1 << zoom));

        return tile;
    }

    public static int[] microDegreesToTile(int latMicroDegree, int lngMicroDegree, int zoom, int[] tile) {
        return latLngToTile(latMicroDegree * 1.0E-6, lngMicroDegree * 1.0E-6, zoom, tile);
    }

    public static double tileYToLatitude(int tileY, int zoom) {
        double n = Math.PI - 2.0 * Math.PI * tileY / (1 << zoom);
        // This is atan(sinh(n)) converted to degrees. Row 0 gives about 85.0511, and row 2^zoom /
        // 2 gives 0.
        return Math.atan((Math.exp(n) - Math.exp(-n)) * 0.5) * 57.29577951308232;
    }

    /**
     * Latitude of a pixel row of the world bitmap whose side is 1 << zoom pixels: row 0 is about
     * 85.0511 and the middle row is 0.
     */
    public static double pixelToLatitude(int y, int zoom) {
        return tileYToLatitude(y, zoom);
    }

    /**
     * Longitude of a pixel column of the world bitmap, folded into -180 to 180 for columns up to
     * one world width outside it.
     */
    public static double pixelToLongitude(int x, int zoom) {
        return tileXToLongitude(x, zoom);
    }

    /**
     * The area behind a pixel rectangle of the world bitmap, in micro-degrees: the top and right
     * edges first, then the bottom and left edges.
     */
    public static TileBounds toBounds(int left, int top, int right, int bottom, int zoom) {
        return new TileBounds((int) (pixelToLatitude(top, zoom) * 1000000.0),
                (int) (pixelToLongitude(right, zoom) * 1000000.0),
                (int) (pixelToLatitude(bottom, zoom) * 1000000.0),
                (int) (pixelToLongitude(left, zoom) * 1000000.0));
    }
}
