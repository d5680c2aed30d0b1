/*
 * Holds a latitude and longitude as whole microdegrees (degrees times one million). It can be
 * built from doubles, raw ints, either Location type or separator-split strings, and converts back
 * to the app Location type. Double inputs are truncated toward zero when scaled, so precision
 * below one microdegree is lost. distanceTo returns the central angle between two points, scaled
 * by a fixed constant and truncated to an int.
 */
package com.jalnetec.ui.tilemap.android;

import android.location.Location;

public class GeoPoint
{
    private int latitudeE6;

    private int longitudeE6;

    public GeoPoint(double latitude, double longitude)
    {
        // The cast truncates toward zero: 52.5 gives 52500000, and -0.0000009 gives 0.
        this.latitudeE6 = (int) (latitude * 1E6);
        this.longitudeE6 = (int) (longitude * 1E6);
    }

    public GeoPoint(int latitudeInMicroDegrees, int longitudeInMicroDegrees)
    {
        this.latitudeE6 = latitudeInMicroDegrees;
        this.longitudeE6 = longitudeInMicroDegrees;
    }

    public GeoPoint(Location geo)
    {
        this(geo.getLatitude(), geo.getLongitude());
    }

    public GeoPoint(com.jalnetec.nb.data.Location geo)
    {
        this(geo.getLatitude(), geo.getLongitude());
    }

    public static GeoPoint parse(String geoStr)
    {

        // With no comma, idx is -1 and substring throws. Each half must be a plain int, so
        // "52500000,13250000" yields those microdegree values directly.
        int idx = geoStr.indexOf(',');

        return new GeoPoint(Integer.parseInt(geoStr.substring(0, idx)), Integer.parseInt(geoStr.substring(idx + 1,
                geoStr.length())));
    }

    protected static GeoPoint parseWithSeparator(String geoStr, char separator)
    {

        // Both halves are decimal degrees, so "52.5;13.25" with ';' gives 52500000 and 13250000; a
        // missing separator makes substring throw.
        int idx = geoStr.indexOf(separator);

        return new GeoPoint((int) (Double.parseDouble(geoStr.substring(0, idx)) * 1E6), (int) (Double
                .parseDouble(geoStr.substring(idx + 1, geoStr.length())) * 1E6));
    }

    public int getLongitudeE6()
    {
        return this.longitudeE6;
    }

    public int distanceTo(GeoPoint p)
    {
        // Each microdegree value is brought back to degrees and multiplied by the same fixed
        // factor before the trig calls.
        double latitude1 = 0.01745329238474369 * (this.latitudeE6 / 1E6);
        double longitude1 = 0.01745329238474369 * (this.longitudeE6 / 1E6);
        double latitude2 = 0.01745329238474369 * (p.latitudeE6 / 1E6);
        double longitude2 = 0.01745329238474369 * (p.longitudeE6 / 1E6);

        double cosLat1 = Math.cos(latitude1);
        double cosLat2 = Math.cos(latitude2);

        // x + y equals cosLat1·cosLat2·cos(longitude1 − longitude2). Added to the product of the
        // latitude sines, this is the spherical law of cosines, so acos yields the central angle
        // before the final scale and truncation.
        double x = Math.cos(longitude1) * cosLat1 * cosLat2 * Math.cos(longitude2);
        double y = Math.sin(longitude1) * cosLat1 * cosLat2 * Math.sin(longitude2);

        return (int) (Math.acos(Math.sin(latitude1) * Math.sin(latitude2) + (y + x)) * 6.3661977236758135E06);
    }

    public void setLongitudeE6(int longitudeE6)
    {
        this.longitudeE6 = longitudeE6;
    }

    public void setLatLonE6(int latitudeE6, int longitudeE6)
    {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6()
    {
        return this.latitudeE6;
    }

    public void setLatitudeE6(int latitudeE6)
    {
        this.latitudeE6 = latitudeE6;
    }

    public com.jalnetec.nb.data.Location toLocation()
    {
        com.jalnetec.nb.data.Location l = new com.jalnetec.nb.data.Location();
        l.setLatLon(latitudeE6 / 1E6, longitudeE6 / 1E6);
        return l;
    }

    @Override
    public boolean equals(Object obj)
    {

        if (obj instanceof GeoPoint)
        {
            GeoPoint geo = (GeoPoint) obj;
            // Both microdegree ints must match exactly, so points that differ by one microdegree
            // are unequal.
            return geo.latitudeE6 == this.latitudeE6 && geo.longitudeE6 == this.longitudeE6;
        }
        else
        {
            return false;
        }
    }

}
