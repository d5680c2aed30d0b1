/*
 * Stand-in for the outside SDK: the data store server's answer: the blobs with their ids.
 */
package com.jalnetec.ab.datastore;

public class DataStoreInformation {

    private final DataStoreData[] data;

    DataStoreInformation(DataStoreData[] data) {
        this.data = data;
    }

    public DataStoreData[] getDataSoreData() {
        return data;
    }
}
