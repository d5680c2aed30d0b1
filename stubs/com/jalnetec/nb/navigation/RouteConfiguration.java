/*
 * Stand-in for the outside SDK (nb.navigation): which parts a route answer is to carry. The keys
 * are distinct numbers the app only passes back to setProperty. Of them the stand-in honours VOICE
 * (off: NavController plays no voice for the trip) and DISABLE_NAVIGATION (on: GPS fixes don't
 * guide the trip); a direct-line route has nothing the others could add.
 */
package com.jalnetec.nb.navigation;

import java.util.HashMap;
import java.util.Map;

/**
 * Route properties switched on or off. An unset key keeps the default: VOICE on, the others off.
 */
public class RouteConfiguration {
    public static final int ORIGIN_LOCATION = 1;
    public static final int DEST_LOCATION = 2;
    public static final int ROUTE_EXTENT = 3;
    public static final int ROUTE_POLYLINE = 4;
    public static final int ROUTE_MAP = 5;
    public static final int VOICE = 6;
    public static final int CROSS_STREET = 7;
    public static final int TRAFFIC = 8;
    public static final int ALTERNATE_ROUTES = 9;
    public static final int LABEL_POINTS = 10;
    public static final int ENHANCED_ROUTE = 11;
    public static final int DISABLE_NAVIGATION = 12;
    public static final int BRIDGE_MANUEVERS = 13;
    public static final int COUNTRY_INFO = 14;
    public static final int ENTER_COUNTRY_MANUEVERS = 15;
    public static final int ROUNDABOUTS_MANUEVERS = 16;
    public static final int TUNNEL_MANUEVERS = 17;
    public static final int FERRY_MANUEVERS = 18;
    public static final int UNPAVED = 19;
    public static final int HIGH_WAY_EXIT = 20;
    public static final int OVERHEAD_SIGNS = 21;
    public static final int SPEED_LIMITS = 22;
    public static final int MOTORWAY_JUNCTION_OBJECTS = 23;
    public static final int ENHANCED_CONTENT_MODEL = 24;
    public static final int LANE_GUIDANCE = 25;
    public static final int NATURAL_GUIDANCE = 26;
    public static final int ENHANCED_NATURAL_GUIDANCE = 27;

    private final Map<Integer, Boolean> properties = new HashMap<Integer, Boolean>();

    RouteConfiguration() {
    }

    public void setProperty(int key, boolean value) {
        properties.put(Integer.valueOf(key), Boolean.valueOf(value));
    }

    /** True when the key is on, by setProperty or by default. */
    boolean isSet(int key) {
        Boolean value = properties.get(Integer.valueOf(key));
        return value != null ? value.booleanValue() : key == VOICE;
    }
}
