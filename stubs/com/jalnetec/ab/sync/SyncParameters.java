/*
 * Stand-in for the outside SDK: a sync request, one SyncData per set.
 */
package com.jalnetec.ab.sync;

public class SyncParameters {

    private final SyncData[] data;

    public SyncParameters(SyncData[] data) {
        this.data = data;
    }

    SyncData[] getData() {
        return data;
    }
}
