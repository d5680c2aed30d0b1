/*
 * Stand-in for the outside SDK: the opener of record stores that the PAL supplies (the app implements it).
 */
package com.jalnetec.pal.store;

public interface IStoreFactory {

    IStore openStore(String name, boolean createIfNecessary);

    IHashStore openHashStore(String name, boolean createIfNecessary);

    void deleteStore(String name);
}
