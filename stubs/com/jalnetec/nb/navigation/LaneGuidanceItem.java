/*
 * Stand-in for the outside SDK (nb.navigation): the arrows of one lane (see LaneInformation; the
 * stand-in has no lanes).
 */
package com.jalnetec.nb.navigation;

/**
 * Arrow glyphs of a lane: those to take highlighted, the others not.
 */
public class LaneGuidanceItem {
    private final byte[] highlighted;
    private final byte[] nonHighlighted;

    LaneGuidanceItem(byte[] highlighted, byte[] nonHighlighted) {
        this.highlighted = highlighted;
        this.nonHighlighted = nonHighlighted;
    }

    public byte[] getHighlighted() {
        return highlighted;
    }

    public byte[] getNonHighlighted() {
        return nonHighlighted;
    }
}
