/*
 * Stand-in for the outside SDK: a record store keyed by strings that the PAL supplies (the app implements it).
 */
package com.jalnetec.pal.store;

public interface IHashStore extends IStore {

    void put(String key, byte[] value);

    byte[] get(String key);

    boolean remove(String key);

    void setMaxRecords(int maxRecords);

    void setCacheID(int cacheId);
}
