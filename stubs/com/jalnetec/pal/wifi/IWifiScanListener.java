/*
 * Stand-in for the outside SDK: what hears the results of Wi-Fi scans.
 */
package com.jalnetec.pal.wifi;

public interface IWifiScanListener {
}
