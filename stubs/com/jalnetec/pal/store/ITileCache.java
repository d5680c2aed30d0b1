/*
 * Stand-in for the outside SDK: the cache of image tiles that the PAL supplies (the app implements it).
 */
package com.jalnetec.pal.store;

public interface ITileCache {

    void open();

    void putTile(String key, byte[] data);

    byte[] getTile(String key);

    boolean removeTile(String key);

    void setMaxRecords(int maxRecords);

    void reset();

    long getSize();

    void close();
}
