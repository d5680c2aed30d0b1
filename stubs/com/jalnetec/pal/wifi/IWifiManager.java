/*
 * Stand-in for the outside SDK: the Wi-Fi scanner that the PAL supplies.
 */
package com.jalnetec.pal.wifi;

public interface IWifiManager {

    void setWifiChangeListener(IWifiScanListener listener);
}
