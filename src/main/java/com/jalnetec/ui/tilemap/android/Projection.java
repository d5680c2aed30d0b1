package com.jalnetec.ui.tilemap.android;

import android.graphics.Point;

/**
 * Converts between places and the map's drawing coordinates for the zoom and scroll position the
 * view had when this projection was made. Drawing coordinates are pixels measured from the centre
 * of the world bitmap, the same system as the view's scroll position.
 */
public class Projection {
    private final int zoom;
    private final int halfWorld;
    private final int scrollX;
    private final int scrollY;
    private final int halfWidth;
    private final int halfHeight;

    public Projection(TileMapView view) {
        this.zoom = view.getZoomWithDetail();
        this.halfWorld = view.getTileSize() / 2;
        this.scrollX = view.getScrollX();
        this.scrollY = view.getScrollY();
        this.halfWidth = view.getWidth() / 2;
        this.halfHeight = view.getHeight() / 2;
    }

    /**
     * The point's drawing coordinates. The passed Point is reused when it is not null.
     */
    public Point toPixels(GeoPoint point, Point out) {
        Point p = TileMath.geoToPixel(point, this.zoom, out);
        p.x -= this.halfWorld;
        p.y -= this.halfWorld;
        return p;
    }

    /**
     * The place under a point of the view, given in view pixels from its top-left corner.
     */
    public GeoPoint fromPixels(float x, float y) {
        int worldX = (int) x + this.scrollX - this.halfWidth + this.halfWorld;
        int worldY = (int) y + this.scrollY - this.halfHeight + this.halfWorld;
        return new GeoPoint(TileMath.pixelToLatitude(worldY, this.zoom),
                TileMath.pixelToLongitude(worldX, this.zoom));
    }

    /**
     * Metres on the ground per pixel at the given latitude.
     */
    public double metersPerPixel(double latitude) {
        return MapScale.getWorldSizeMeters() * Math.cos(Math.toRadians(latitude)) / (2.0 * this.halfWorld);
    }
}
