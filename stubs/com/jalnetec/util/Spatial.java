/*
 * Stand-in for the outside SDK: the geometry the app and the stand-in servers share: great-circle
 * distance and bearing, spherical Mercator, and fitting a box of coordinates into a screen.
 */
package com.jalnetec.util;

public class Spatial {

    /**
     * Mean radius of the earth in metres, for distances.
     */
    public static final double EARTH_RADIUS = 6371008.8;

    /**
     * Radius of the spherical Mercator projection in metres.
     */
    public static final double MERCATOR_RADIUS = 6378137.0;

    private Spatial() {
    }

    /**
     * The great-circle (haversine) distance in metres between two points in degrees. When heading
     * is given, heading[0] gets the initial bearing from the first point to the second, in degrees
     * clockwise from north (0 to 360).
     */
    public static double losDistance(double lat1, double lon1, double lat2, double lon2, double[] heading) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        double distance = 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        if (heading != null && heading.length > 0) {
            double y = Math.sin(dLambda) * Math.cos(phi2);
            double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLambda);
            heading[0] = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        }
        return distance;
    }

    /**
     * Spherical Mercator: x[0] and y[0] get the projected point in metres (east and north of 0,0).
     */
    public static void mercatorForward(double latitude, double longitude, double[] x, double[] y) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        x[0] = MERCATOR_RADIUS * Math.toRadians(longitude);
        y[0] = MERCATOR_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    /**
     * The inverse of mercatorForward: latitude[0] and longitude[0] in degrees.
     */
    public static void mercatorReverse(double x, double y, double[] latitude, double[] longitude) {
        longitude[0] = Math.toDegrees(x / MERCATOR_RADIUS);
        latitude[0] = Math.toDegrees(2 * Math.atan(Math.exp(y / MERCATOR_RADIUS)) - Math.PI / 2);
    }

    /**
     * Fits the box from (minLat, minLon) to (maxLat, maxLon) into a screen of width by height
     * pixels, turned by rotation degrees. centerLat[0] and centerLon[0] get the centre of the box
     * in Mercator; scale[0] the Mercator metres per pixel that just fit the whole box.
     */
    public static void calcBoundingMap(int width, int height, double minLat, double minLon, double maxLat,
            double maxLon, float rotation, double[] centerLat, double[] centerLon, float[] scale) {
        double[] x = new double[1];
        double[] y = new double[1];
        mercatorForward(minLat, minLon, x, y);
        double x1 = x[0];
        double y1 = y[0];
        mercatorForward(maxLat, maxLon, x, y);
        double x2 = x[0];
        double y2 = y[0];
        mercatorReverse((x1 + x2) / 2, (y1 + y2) / 2, centerLat, centerLon);
        double spanX = Math.abs(x2 - x1);
        double spanY = Math.abs(y2 - y1);
        double angle = Math.toRadians(rotation);
        double cos = Math.abs(Math.cos(angle));
        double sin = Math.abs(Math.sin(angle));
        double rotatedX = spanX * cos + spanY * sin;
        double rotatedY = spanX * sin + spanY * cos;
        scale[0] = (float) Math.max(rotatedX / Math.max(1, width), rotatedY / Math.max(1, height));
    }
}
