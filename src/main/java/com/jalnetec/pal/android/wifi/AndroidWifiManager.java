package com.jalnetec.pal.android.wifi;

import android.content.Context;

import com.jalnetec.pal.wifi.IWifiManager;
import com.jalnetec.pal.wifi.IWifiScanListener;

/**
 * The Wi-Fi scanner of the platform layer; it keeps the listener the SDK hands it.
 */
public class AndroidWifiManager implements IWifiManager {

    private final Context context;

    private IWifiScanListener listener;

    public AndroidWifiManager(Context context) {
        this.context = context;
    }

    public void setWifiChangeListener(IWifiScanListener listener) {
        this.listener = listener;
    }
}
