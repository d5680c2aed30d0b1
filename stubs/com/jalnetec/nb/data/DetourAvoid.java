/*
 * Stand-in for the outside SDK: the part of a route (from start, over length, in metres) a detour is to avoid.
 */
package com.jalnetec.nb.data;

public class DetourAvoid {

    private final byte[] routeId;

    private double start;

    private double length;

    private boolean wantHistoricalTraffic;

    private boolean wantRealTimeTraffic;

    public DetourAvoid(byte[] routeId) {
        this.routeId = routeId;
    }

    public byte[] getRouteId() {
        return routeId;
    }

    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public boolean isWantHistoricalTraffic() {
        return wantHistoricalTraffic;
    }

    public void setWantHistoricalTraffic(boolean wantHistoricalTraffic) {
        this.wantHistoricalTraffic = wantHistoricalTraffic;
    }

    public boolean isWantRealTimeTraffic() {
        return wantRealTimeTraffic;
    }

    public void setWantRealTimeTraffic(boolean wantRealTimeTraffic) {
        this.wantRealTimeTraffic = wantRealTimeTraffic;
    }
}
