/*
 * Stand-in for the outside SDK: what hears of network changes: the PAL's connectivity manager reports onConnectivityChanged, the NBContext onNetworkConnectionStarted when it opens its connection.
 */
package com.jalnetec.pal.network;

public interface ConnectivityListener {

    void onConnectivityChanged();

    void onNetworkConnectionStarted();
}
