/*
 * Stand-in for the outside SDK (nb.maptile): a tile with its image bytes, as MapTileHandler
 * returns or delivers it.
 */
package com.jalnetec.nb.maptile;

/**
 * A tile and its PNG; an overlay tile with nothing on it has zero bytes.
 */
public class MapTileInformation {
    private final MapTile mapTile;
    private final byte[] tile;

    public MapTileInformation(MapTile mapTile, byte[] tile) {
        this.mapTile = mapTile;
        this.tile = tile;
    }

    public MapTile getMapTile() {
        return mapTile;
    }

    public byte[] getTile() {
        return tile;
    }
}
