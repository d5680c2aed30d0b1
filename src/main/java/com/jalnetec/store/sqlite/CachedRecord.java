/*
 * One table row held in memory: its id and value blob.
 */
package com.jalnetec.store.sqlite;

class CachedRecord {
    final SqliteStore store;
    byte[] value;
    int id;
    
    CachedRecord(SqliteStore store) {
        this.store = store;
    }

}
