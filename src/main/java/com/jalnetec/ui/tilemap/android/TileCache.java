package com.jalnetec.ui.tilemap.android;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The tile bitmaps the map has drawn at its current zoom level, so a redraw does not fetch them
 * again. A change of level empties it. Bitmaps recycled by the tile loader's own cache are
 * dropped when next asked for.
 */
public class TileCache {
    private final HashMap tiles = new HashMap();
    private int zoomLevel = -1;

    public synchronized void setZoomLevel(int level) {
        if (level != this.zoomLevel) {
            this.tiles.clear();
            this.zoomLevel = level;
        }
    }

    public void onZoomLevelChanged(int level) {
        setZoomLevel(level);
    }

    public synchronized int getZoomLevel() {
        return this.zoomLevel;
    }

    public synchronized Bitmap get(String key) {
        Bitmap bitmap = (Bitmap) this.tiles.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            this.tiles.remove(key);
            return null;
        }
        return bitmap;
    }

    /**
     * Only bitmaps of the given level are kept; a tile that arrives after a level change is
     * ignored.
     */
    public synchronized void put(int level, String key, Bitmap bitmap) {
        if (level == this.zoomLevel && bitmap != null) {
            this.tiles.put(key, bitmap);
        }
    }

    public synchronized void clear() {
        this.tiles.clear();
    }
}
