/*
 * Stand-in for the outside SDK: the network (cell and Wi-Fi) location provider that the PAL hands
 * to the SDK. There is no location server: the provider looks the transmitters up in cells.tsv and
 * wifi.tsv and answers the signal-weighted centre of those it knows, or error 1002 when it knows
 * none. The answer reaches the listener on the Looper of the asking thread (at once when that
 * thread has none).
 */
package com.jalnetec.nb.location.internal;

import android.os.Handler;
import android.os.Looper;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.nb.location.network.CDMANetwork;
import com.jalnetec.nb.location.network.GSMNetwork;
import com.jalnetec.nb.location.network.WIFINetwork;
import com.jalnetec.nb.search.LocalData;
import com.jalnetec.pal.location.INetworkLocationProvider;
import com.jalnetec.pal.location.NBLocation;
import com.jalnetec.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NBNetworkLocationProvider implements INetworkLocationProvider {

    /**
     * Error code when no transmitter heard is known.
     */
    public static final int ERROR_NO_LOCATION = 1002;

    /**
     * Location type of a network fix (1 is a GPS fix).
     */
    public static final int LOCATION_TYPE_NETWORK = 2;

    /**
     * Least accuracy in metres given for a Wi-Fi fix.
     */
    private static final int WIFI_FLOOR = 50;

    public NBNetworkLocationProvider() {
    }

    /**
     * Locates the device from the networks it hears (GSMNetwork, CDMANetwork, WIFINetwork): the
     * centre of the known transmitters, each weighted by its signal amplitude over its range. The
     * accuracy is the weighted spread of the transmitters around that centre, at least the
     * smallest range among them (50 m at least for Wi-Fi).
     */
    public void getLocation(Collection networks, final NBLocationListener listener) {
        LocalData data = LocalData.get(null);
        List<double[]> known = new ArrayList<double[]>();
        for (Object network : networks) {
            String key;
            String table;
            double dbm;
            if (network instanceof WIFINetwork) {
                key = ((WIFINetwork) network).getBssid();
                table = "wifi.tsv";
                int rssi = ((WIFINetwork) network).getRssi();
                dbm = rssi < 0 ? rssi : -100;
            } else if (network instanceof GSMNetwork || network instanceof CDMANetwork) {
                boolean gsm = network instanceof GSMNetwork;
                key = gsm ? ((GSMNetwork) network).getKey() : ((CDMANetwork) network).getKey();
                table = "cells.tsv";
                int strength = gsm ? ((GSMNetwork) network).getSignalStrength()
                        : ((CDMANetwork) network).getSignalStrength();
                dbm = strength < 0 ? strength : strength <= 31 ? 2 * strength - 113 : -113;
            } else {
                continue;
            }
            for (String[] row : data.table(table)) {
                String rowKey = table.equals("wifi.tsv") ? row[0] : row[1];
                if (rowKey.equalsIgnoreCase(key)) {
                    int at = table.equals("wifi.tsv") ? 1 : 2;
                    double range = LocalData.parse(row[at + 2]);
                    double floor = table.equals("wifi.tsv") ? Math.max(WIFI_FLOOR, range) : range;
                    known.add(new double[] {LocalData.parse(row[at]), LocalData.parse(row[at + 1]),
                            Math.pow(10, dbm / 20) / range, floor});
                }
            }
        }
        final NBLocation location = known.isEmpty() ? null : centre(known);
        Runnable answer = new Runnable() {
            public void run() {
                if (location == null) {
                    listener.onLocationError(ERROR_NO_LOCATION);
                } else {
                    listener.locationUpdated(location);
                }
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(answer);
        } else {
            answer.run();
        }
    }

    /**
     * The weighted centre of {lat, lon, weight, least accuracy} entries.
     */
    private static NBLocation centre(List<double[]> known) {
        double sum = 0;
        double lat = 0;
        double lon = 0;
        double floor = Double.MAX_VALUE;
        for (double[] k : known) {
            sum += k[2];
            lat += k[0] * k[2];
            lon += k[1] * k[2];
            floor = Math.min(floor, k[3]);
        }
        lat /= sum;
        lon /= sum;
        double spread = 0;
        for (double[] k : known) {
            double d = LocalData.distance(lat, lon, k[0], k[1]);
            spread += k[2] * d * d;
        }
        NBLocation location = new NBLocation();
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy((int) Math.round(Math.max(floor, Math.sqrt(spread / sum))));
        location.setGpsTime(DateTimeUtil.getGpsServerTimeFromJavaTime(System.currentTimeMillis()));
        location.setLocationType(LOCATION_TYPE_NETWORK);
        // latitude, longitude, time and accuracy are valid (the flags of the app's GPS provider)
        location.setValid(3 | 0x20 | 128);
        return location;
    }
}
