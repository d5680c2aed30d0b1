/*
 * Stand-in for the outside SDK: asks the current generation of these sync sets.
 */
package com.jalnetec.ab.sync;

public class SyncStatusParameters {

    private final String[] names;

    public SyncStatusParameters(String[] names) {
        this.names = names;
    }

    String[] getNames() {
        return names;
    }
}
