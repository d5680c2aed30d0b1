package com.jalnetec.ui.tilemap.android;

import android.graphics.Point;

/**
 * Converts between places and the map's drawing coordinates for the zoom the view had when this
 * projection was made (the view makes a new one when its zoom changes); points of the view are
 * read at the view's scroll position of the moment. Drawing coordinates are pixels measured from
 * the centre of the world bitmap, the same system as the view's scroll position.
 */
public class Projection {
    private final TileMapView view;
    private final int zoom;
    private final int halfWorld;

    public Projection(TileMapView view) {
        this.view = view;
        this.zoom = view.getZoomWithDetail();
        this.halfWorld = view.getTileSize() / 2;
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
        int worldX = (int) x + this.view.getScrollX() - this.view.getWidth() / 2 + this.halfWorld;
        int worldY = (int) y + this.view.getScrollY() - this.view.getHeight() / 2 + this.halfWorld;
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
