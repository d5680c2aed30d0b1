/*
 * Stand-in for the outside SDK (nb.navigation): the recent track of GPS fixes, as far back as a
 * given distance.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.pal.gps.GPSPosition;

import java.util.LinkedList;

/**
 * Keeps the newest fixes whose track, from the newest back, is no longer than the distance.
 */
public class GPSHistory {
    private final double distance;
    private final LinkedList<GPSPosition> positions = new LinkedList<GPSPosition>();

    /** distance in metres. */
    public GPSHistory(double distance) {
        this.distance = distance;
    }

    public synchronized void addPosition(GPSPosition position) {
        positions.addFirst(position);
        double track = 0;
        for (int i = 1; i < positions.size(); i++) {
            GPSPosition newer = positions.get(i - 1);
            GPSPosition older = positions.get(i);
            track += RouteInformation.distance(newer.getLatitude(), newer.getLongitude(),
                    older.getLatitude(), older.getLongitude());
            if (track > distance) {
                while (positions.size() > i) {
                    positions.removeLast();
                }
                break;
            }
        }
    }
}
