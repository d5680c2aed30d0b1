package com.jalnetec.ui.tilemap.android;

import android.content.res.Resources;
import android.graphics.Point;

import com.jalnetec.pal.gps.GPSPosition;

/**
 * One recorded GPS fix of the trail, drawn as a small dot.
 */
public class GpsTrailPoint {
    private static final float RADIUS_DP = 4f;

    private final GeoPoint point;
    private final int radius;

    public GpsTrailPoint(GPSPosition position) {
        this.point = new GeoPoint(position.getLatitude(), position.getLongitude());
        this.radius = Math.max(1, Math.round(RADIUS_DP * Resources.getSystem().getDisplayMetrics().density));
    }

    public GeoPoint getGeoPoint() {
        return this.point;
    }

    private Point toPixels(TileMapView view) {
        return view.getProjection().toPixels(this.point, null);
    }

    /**
     * Canvas x of the dot while the map draws.
     */
    public int getScreenX(TileMapView view) {
        return toPixels(view).x;
    }

    public int getScreenY(TileMapView view) {
        return toPixels(view).y;
    }

    public int getRadius() {
        return this.radius;
    }

    /**
     * Distance in pixels to another point at the map's current zoom.
     */
    public int getPixelDistance(GpsTrailPoint other, TileMapView view) {
        Point a = toPixels(view);
        Point b = other.toPixels(view);
        return (int) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
