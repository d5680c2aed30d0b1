/*
 * Stand-in for the outside SDK (nb.maptile): the list of tiles one MapTileHandler.startRequest
 * asks for.
 */
package com.jalnetec.nb.maptile;

import java.util.Vector;

/**
 * The tiles of a request. A request made cache-only answers every tile from the cache alone, as
 * if each tile were set fromCacheOnly.
 */
public class MapTileParameters {
    private final Vector<MapTile> requestTiles = new Vector<MapTile>();
    private final boolean cacheOnly;

    public MapTileParameters() {
        this(false);
    }

    public MapTileParameters(boolean cacheOnly) {
        this.cacheOnly = cacheOnly;
    }

    public void addRequestTile(MapTile tile) {
        requestTiles.addElement(tile);
    }

    /** The tiles in the order added; the app may empty it to reuse the parameters. */
    public Vector<MapTile> getRequestTiles() {
        return requestTiles;
    }

    boolean isCacheOnly() {
        return cacheOnly;
    }
}
