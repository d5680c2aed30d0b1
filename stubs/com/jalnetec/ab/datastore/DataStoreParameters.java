/*
 * Stand-in for the outside SDK: a request to store blobs, kept for the given number of seconds.
 */
package com.jalnetec.ab.datastore;

public class DataStoreParameters {

    private final DataStoreData[] data;

    private final long lifetimeSeconds;

    public DataStoreParameters(DataStoreData[] data, long lifetimeSeconds) {
        this.data = data;
        this.lifetimeSeconds = lifetimeSeconds;
    }

    DataStoreData[] getData() {
        return data;
    }

    long getLifetimeSeconds() {
        return lifetimeSeconds;
    }
}
