/*
 * Stand-in for the outside SDK (nb.maptile): what the tile source tells the app before its first
 * tiles, here only the tile size.
 */
package com.jalnetec.nb.maptile;

/**
 * Describes the source of one kind of tiles (map, route, route selector or traffic).
 */
public class MapTileSourceInformation {
    private final int tileSize;

    MapTileSourceInformation(int tileSize) {
        this.tileSize = tileSize;
    }

    /** The side of a tile in pixels: 256. */
    public int getTileSize() {
        return tileSize;
    }
}
