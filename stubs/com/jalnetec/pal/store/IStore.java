/*
 * Stand-in for the outside SDK: a record store that the PAL supplies (the app implements it over SQLite): numbered byte records.
 */
package com.jalnetec.pal.store;

public interface IStore {

    /**
     * Adds the bytes as a new record and returns its id; save writes at once.
     */
    int addRecord(byte[] data, int offset, int length, boolean save);

    void setRecord(int recordId, byte[] data, int offset, int length, boolean save);

    byte[] getRecord(int recordId);

    void deleteRecord(int recordId, boolean save);

    int getNextRecordId();

    int getNumRecords();

    NimRecordEnumerator enumerateRecords(IStoreComparator comparator);

    long getSize();

    void save();

    void clear();

    void close();
}
