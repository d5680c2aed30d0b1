/*
 * Stand-in for the outside SDK: a Wi-Fi access point the device hears, with its RSSI in dBm; the
 * network location stand-in looks it up in wifi.tsv.
 */
package com.jalnetec.nb.location.network;

import java.util.Locale;

public class WIFINetwork {

    private final String bssid;

    private final int rssi;

    public WIFINetwork(String bssid, int rssi) {
        this.bssid = bssid == null ? "" : bssid.toLowerCase(Locale.US);
        this.rssi = rssi;
    }

    public String getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }
}
