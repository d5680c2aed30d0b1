/*
 * Stand-in for the outside SDK: one blob for the data store server, and its id once stored (the
 * hex SHA-1 of its bytes).
 */
package com.jalnetec.ab.datastore;

public class DataStoreData {

    private final byte[] data;

    private String id;

    public DataStoreData(byte[] data) {
        this.data = data;
    }

    DataStoreData(String id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    byte[] getData() {
        return data;
    }

    /**
     * The id the server gave the blob; null before it is stored.
     */
    public String getId() {
        return id;
    }
}
