/*
 * Stand-in for the outside SDK (nb.maptile): the callbacks of MapTileHandler, implemented by the
 * app's TileMapLoader.
 */
package com.jalnetec.nb.maptile;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Tiles that startRequest doesn't return at once arrive through onMapTile, one call per tile. The
 * source callbacks come once per kind of tile before its first tile, and again after resetUrl or
 * setUrlNull.
 */
public interface MapTileListener extends NBHandlerListener {

    void onMapTile(MapTileInformation info, MapTileHandler handler);

    /** Before the first "base_map" or "hybrid" tile. */
    void onMapUrl(MapTileSourceInformation info, MapTileHandler handler);

    /** Before the first "route" tile. */
    void onRouteUrl(MapTileSourceInformation info, MapTileHandler handler);

    /** Before the first "routeselector1" to "routeselector3" tile. */
    void onRouteSelectorUrl(MapTileSourceInformation info, MapTileHandler handler);

    /** Before the first "traffic" tile. */
    void onTrafficUrl(MapTileSourceInformation info, MapTileHandler handler);
}
