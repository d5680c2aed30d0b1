/*
 * Stand-in for the outside SDK: the cache of network-location entries (the app implements it over SQLite).
 */
package com.jalnetec.pal.location;

import java.util.Vector;

public interface ILocationCache {

    /**
     * Stores the NBLocationTileEntry elements.
     */
    void putLocationTile(Vector entries);

    /**
     * The entries found for the given keys.
     */
    Vector getEntries(Vector keys);

    void deleteEntries(Vector keys);

    /**
     * Deletes the entries stored before the time; true when any went.
     */
    boolean deleteEntries(long timeStamp);
}
