/*
 * Stand-in for the outside SDK: a cached CDMA transmitter entry of the network-location data.
 */
package com.jalnetec.pal.location;

public class NBCDMALocationTileEntry extends NBLocationTileEntry {

    public NBCDMALocationTileEntry() {
        super("CDMA");
    }
}
