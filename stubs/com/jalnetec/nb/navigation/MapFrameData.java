/*
 * Stand-in for the outside SDK (nb.navigation): an enhanced 3D map frame of a trip's surroundings.
 * The stand-in has no map data, so NavigationState never has one (see there).
 */
package com.jalnetec.nb.navigation;

/**
 * The frame's type (the app compares 1 and 2) and its spline packs.
 */
public class MapFrameData {
    private final int frameType;
    private final byte[][] spinePacks;

    MapFrameData(int frameType, byte[][] spinePacks) {
        this.frameType = frameType;
        this.spinePacks = spinePacks;
    }

    public int getFrameType() {
        return frameType;
    }

    public byte[][] getSpinePacks() {
        return spinePacks;
    }
}
