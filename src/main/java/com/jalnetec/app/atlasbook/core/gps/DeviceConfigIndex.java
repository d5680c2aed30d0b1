package com.jalnetec.app.atlasbook.core.gps;

import android.util.Pair;

import com.jalnetec.config.location.gps.GpsFixSettings;
import com.jalnetec.sdk.location.gps.LocationFixConfig;

import java.util.Hashtable;

/**
 * What the device sections of the config say about GPS: the device's index, a fix profile per
 * request domain ("fast", "normal", "tracking", ...), the PDE server values per device key and
 * the style ids per (GPS kind, style name).
 */
public class DeviceConfigIndex {

    private int index = -1;

    private final Hashtable fixConfigs = new Hashtable();

    private final Hashtable deviceValues = new Hashtable();

    private final Hashtable codes = new Hashtable();

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A new fix request for the domain, for the caller to give its PDE server; never null.
     */
    public LocationFixConfig findDevice(String domain) {
        return new LocationFixConfig();
    }

    /** A copy of the fix settings of the domain; null when none were configured. */
    public GpsFixSettings findSettings(String domain) {
        GpsFixSettings settings = (GpsFixSettings) fixConfigs.get(domain);
        return settings == null ? null : settings.copy();
    }

    public void putFixConfig(String domain, GpsFixSettings settings) {
        fixConfigs.put(domain, settings);
    }

    /** The PDE server values of the device key; null when none were configured. */
    public String[] findDeviceValues(String deviceKey) {
        return (String[]) deviceValues.get(deviceKey);
    }

    public void putDeviceValues(String deviceKey, String[] values) {
        deviceValues.put(deviceKey, values);
    }

    /** The style id for (GPS kind, style name); null when unknown. */
    public Integer findDeviceCode(Pair key) {
        return (Integer) codes.get(codeKey(String.valueOf(key.first), String.valueOf(key.second)));
    }

    public void putCode(String kind, String styleName, Integer id) {
        codes.put(codeKey(kind, styleName), id);
    }

    private static String codeKey(String kind, String styleName) {
        return kind + "\n" + styleName;
    }
}
