/*
 * Tests whether a tile at some zoom lies within one base tile: at zoom z the base tile (x, y) of
 * zoom z0 spans columns x * 2^(z - z0) through that plus 2^(z - z0) - 1, and rows likewise. For
 * example, base (3, 5) at zoom 2 checked at zoom 4 gives columns 12 to 15 and rows 20 to 23.
 */
package com.jalnetec.ui.tilemap.android;

public class TileRangeChecker {
    int baseX;
    int baseY;
    int baseZoom;
    /**
     * -1 means nothing is cached; the four bounds hold only for cachedZoom.
     */
    int cachedZoom = -1;
    int minX = -1;
    int maxX = -1;
    int minY = -1;
    int maxY = -1;

    public TileRangeChecker(int baseTileX, int baseTileY, int baseZoomLevel) {
        this.baseX = baseTileX;
        this.baseY = baseTileY;
        this.baseZoom = baseZoomLevel;
    }

    public boolean containsTile(int tileX, int tileY, int zoomLevel) {
        boolean result = true;
        int multiplier = 0;
        int offset = 0;

        // Shallower zooms are always outside; the base tile itself is accepted without touching
        // the cache.
        if (zoomLevel < this.baseZoom) {
            result = false;
        } else if (tileX != this.baseX || tileY != this.baseY ||
                zoomLevel != this.baseZoom) {

            // The range only depends on the zoom level, so it is recomputed when that changes.
            if (this.cachedZoom != zoomLevel) {
                this.cachedZoom = zoomLevel;
                multiplier = 1 << (zoomLevel - this.baseZoom);
                offset = multiplier - 1;
                this.minX = this.baseX * multiplier;
                this.maxX = this.baseX * multiplier + offset;
                this.minY = this.baseY * multiplier;
                this.maxY = this.baseY * multiplier + offset;
            }

            if (tileX < this.minX || tileX > this.maxX ||
                    tileY < this.minY || tileY > this.maxY) {
                result = false;
            }
        }

        return result;
    }
}
