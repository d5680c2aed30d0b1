/*
 * Stand-in for the outside SDK: a GSM cell the device hears, with its signal strength (ASU 0-31
 * or dBm); the network location stand-in looks it up in cells.tsv.
 */
package com.jalnetec.nb.location.network;

public class GSMNetwork {

    private final String key;

    private final int signalStrength;

    public GSMNetwork(int mcc, int mnc, int lac, int cid, int signalStrength) {
        this.key = mcc + "-" + mnc + "-" + lac + "-" + cid;
        this.signalStrength = signalStrength;
    }

    /**
     * "mcc-mnc-lac-cid", the key of cells.tsv.
     */
    public String getKey() {
        return key;
    }

    public int getSignalStrength() {
        return signalStrength;
    }
}
