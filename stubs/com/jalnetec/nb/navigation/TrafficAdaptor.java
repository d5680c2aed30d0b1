/*
 * Stand-in for the outside SDK (nb.navigation): one traffic item along a trip. The stand-in's
 * routes have no congestion data, so TrafficInformation lists their incidents as items.
 */
package com.jalnetec.nb.navigation;

/**
 * An item of traffic, by type; the app picks congestion (TYPE_CONGESTION, 2).
 */
public class TrafficAdaptor {
    static final int TYPE_INCIDENT = 1;
    public static final int TYPE_CONGESTION = 2;

    private final int type;
    private final double startFromTrip;

    TrafficAdaptor(int type, double startFromTrip) {
        this.type = type;
        this.startFromTrip = startFromTrip;
    }

    public int getType() {
        return type;
    }

    /** Metres from the start of the trip to where the item begins. */
    public Double getStartFromTrip() {
        return Double.valueOf(startFromTrip);
    }
}
