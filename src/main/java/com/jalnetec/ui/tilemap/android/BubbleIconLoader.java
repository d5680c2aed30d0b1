package com.jalnetec.ui.tilemap.android;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Places the route bubbles so they do not cover each other: each bubble, in list order, takes the
 * first of the four positions around its point that overlaps no bubble placed before it (the
 * right-up position when none is free), then renders its images for that position.
 */
class BubbleIconLoader {
    private static final int[] POSITIONS = { RouteBubbleOverlay.POSITION_RIGHT_UP,
            RouteBubbleOverlay.POSITION_LEFT_UP, RouteBubbleOverlay.POSITION_LEFT_DOWN,
            RouteBubbleOverlay.POSITION_RIGHT_DOWN };

    private BubbleIconLoader() {
    }

    static void loadIcons(List bubbles, TileMapView mapView) {
        List placed = new ArrayList();
        for (Iterator i = bubbles.iterator(); i.hasNext();) {
            RouteBubbleOverlay bubble = (RouteBubbleOverlay) i.next();
            int chosen = POSITIONS[0];
            for (int p = 0; p < POSITIONS.length; p++) {
                bubble.setPosition(POSITIONS[p]);
                if (!overlaps(bounds(bubble), placed)) {
                    chosen = POSITIONS[p];
                    break;
                }
            }
            bubble.setPosition(chosen);
            placed.add(bounds(bubble));
            bubble.loadBubbleImages();
        }
    }

    private static Rect bounds(RouteBubbleOverlay bubble) {
        return new Rect(bubble.getBubbleLeft(), bubble.getBubbleTop(), bubble.getBubbleRight(),
                bubble.getBubbleBottom());
    }

    private static boolean overlaps(Rect rect, List placed) {
        for (Iterator i = placed.iterator(); i.hasNext();) {
            if (Rect.intersects(rect, (Rect) i.next())) {
                return true;
            }
        }
        return false;
    }
}
