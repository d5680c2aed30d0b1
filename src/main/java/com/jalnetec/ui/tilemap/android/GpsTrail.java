package com.jalnetec.ui.tilemap.android;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The recent GPS fixes, newest first. A fix that lands on the newest point's pixel is not kept,
 * and the oldest points go once MAX_POINTS is reached.
 */
public class GpsTrail {
    static final int MAX_POINTS = 100;

    private final LinkedList points = new LinkedList();

    public synchronized void add(GpsTrailPoint point, TileMapView view) {
        if (!this.points.isEmpty() && point.getPixelDistance((GpsTrailPoint) this.points.getFirst(), view) == 0) {
            return;
        }
        this.points.addFirst(point);
        while (this.points.size() > MAX_POINTS) {
            this.points.removeLast();
        }
    }

    public synchronized int size() {
        return this.points.size();
    }

    public synchronized boolean isEmpty() {
        return this.points.isEmpty();
    }

    /**
     * Iterates over a copy, so drawing is not disturbed by fixes arriving meanwhile.
     */
    public synchronized Iterator iterator() {
        return new LinkedList(this.points).iterator();
    }

    public synchronized void clear() {
        this.points.clear();
    }
}
