/*
 * Stand-in for the outside SDK: a cached GSM transmitter entry of the network-location data.
 */
package com.jalnetec.pal.location;

public class NBGSMLocationTileEntry extends NBLocationTileEntry {

    public NBGSMLocationTileEntry() {
        super("GSM");
    }
}
