/*
 * Stand-in for the outside SDK: a cached WIFI transmitter entry of the network-location data.
 */
package com.jalnetec.pal.location;

public class NBWIFILocationTileEntry extends NBLocationTileEntry {

    public NBWIFILocationTileEntry() {
        super("WIFI");
    }
}
