/*
 * Stand-in for the outside SDK (nb.navigation): one traffic item along a trip. The stand-in has no
 * traffic on its direct-line routes, so TrafficInformation lists none.
 */
package com.jalnetec.nb.navigation;

/**
 * An item of traffic, by type; the app picks congestion (TYPE_CONGESTION, 2).
 */
public class TrafficAdaptor {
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
