/*
 * Stand-in for the outside SDK: a CDMA base station the device hears, with its signal strength
 * (ASU 0-31 or dBm); the network location stand-in looks it up in cells.tsv.
 */
package com.jalnetec.nb.location.network;

public class CDMANetwork {

    private final String key;

    private final int signalStrength;

    public CDMANetwork(int systemId, int networkId, int baseStationId, int signalStrength) {
        this.key = systemId + "-" + networkId + "-" + baseStationId;
        this.signalStrength = signalStrength;
    }

    /**
     * "sid-nid-bid", the key of cells.tsv.
     */
    public String getKey() {
        return key;
    }

    public int getSignalStrength() {
        return signalStrength;
    }
}
