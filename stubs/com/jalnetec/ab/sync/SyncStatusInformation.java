/*
 * Stand-in for the outside SDK: the current generation of one sync set on the server.
 */
package com.jalnetec.ab.sync;

public class SyncStatusInformation {

    private final String syncName;

    private final long syncGeneration;

    SyncStatusInformation(String syncName, long syncGeneration) {
        this.syncName = syncName;
        this.syncGeneration = syncGeneration;
    }

    public String getSyncName() {
        return syncName;
    }

    public long getSyncGeneration() {
        return syncGeneration;
    }
}
