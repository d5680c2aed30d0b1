/*
 * Stand-in for the outside SDK (nb.navigation): the lanes at a trip's next maneuver. A direct-line
 * route has no lanes, so NavigationState never has them (see there).
 */
package com.jalnetec.nb.navigation;

/**
 * The lanes, left to right.
 */
public class LaneInformation {
    private final LaneGuidanceItem[] lanes;

    LaneInformation(LaneGuidanceItem[] lanes) {
        this.lanes = lanes;
    }

    public int getLaneCount() {
        return lanes.length;
    }

    public LaneGuidanceItem getElementAt(int index) {
        return lanes[index];
    }
}
