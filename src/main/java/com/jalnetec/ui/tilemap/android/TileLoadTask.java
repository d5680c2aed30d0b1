/*
 * Holds the arguments of one tile-loading pass for running later: run has the TileLoader load the
 * tiles for the zoom level, reports a short count for cache loads that asked for a check, then
 * signals completion and requests the queued tiles, in that order.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.nb.maptile.MapTileParameters;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

class TileLoadTask implements Runnable {
    final TileLoader loader;
    final int zoom;
    final MapTileParameters parameters;
    final Vector tiles;
    final Vector visibleTiles;
    final boolean fromCache;
    final boolean verifyCount;
    final int expectedCount;
    final List pendingList;
    final LinkedList pendingQueue;

    TileLoadTask(TileLoader tileLoader, int zoom,
                 MapTileParameters params, Vector tiles,
                 Vector visibleTiles, boolean fromCache,
                 boolean verifyCount, int expectedCount,
                 List pendingList, LinkedList pendingQueue) {
        this.loader = tileLoader;
        this.zoom = zoom;
        this.parameters = params;
        this.tiles = tiles;
        this.visibleTiles = visibleTiles;
        this.fromCache = fromCache;
        this.verifyCount = verifyCount;
        this.expectedCount = expectedCount;
        this.pendingList = pendingList;
        this.pendingQueue = pendingQueue;
    }

    @Override
    public void run() {
        this.loader.loadTiles(this.zoom, this.parameters, this.tiles, this.visibleTiles);

        // Both flags must be set; e.g. expectedCount 9 with 7 tiles after loading passes
        // pendingList and 7 to onPartialLoad.
        if (this.fromCache && this.verifyCount &&
                this.tiles.size() != this.expectedCount) {
            this.loader.onPartialLoad(this.pendingList, this.tiles.size());
        }

        // Completion is signalled and the queue requested whether or not the count matched.
        this.loader.onTilesLoaded();
        this.loader.requestTiles(this.parameters, this.pendingQueue);
    }
}
