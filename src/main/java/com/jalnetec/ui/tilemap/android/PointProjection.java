/*
 * Maps a point to a new position relative to a centre: projectPointF divides each axis offset by
 * the scale and projectPoint multiplies it, so for the same scale one undoes the other up to
 * truncation. isZoomed tells from a TileZoomState whether the effective scale's magnitude differs
 * from 1.
 */
package com.jalnetec.ui.tilemap.android;

import android.graphics.Point;

public class PointProjection {
    public static final float UNIT_SCALE = 1F;

    public static Point projectPointF(float origX, float origY,
                                      int centerX, int centerY,
                                      float scale) {
        // e.g. origX 150, centerX 100, scale 2: the offset 50 becomes 25, giving x 125; the int
        // cast truncates toward zero, so 97.5 becomes 97.
        float scaledDeltaY = Math.abs(origY - centerY) / scale;
        float scaledDeltaX = Math.abs(origX - centerX) / scale;
        int x = -1;
        int y = -1;

        if (origX < centerX && origY < centerY) {
            x = (int) (centerX - scaledDeltaX);
            y = (int) (centerY - scaledDeltaY);
        } else if (origX >= centerX && origY < centerY) {
            x = (int) (centerX + scaledDeltaX);
            y = (int) (centerY - scaledDeltaY);
        } else if (origX < centerX && origY >= centerY) {
            x = (int) (centerX - scaledDeltaX);
            y = (int) (centerY + scaledDeltaY);
        } else if (origX >= centerX && origY >= centerY) {
            x = (int) (centerX + scaledDeltaX);
            y = (int) (centerY + scaledDeltaY);
        }

        return new Point(x, y);
    }

    public static Point projectPoint(int origX, int origY,
                                     int centerX, int centerY,
                                     float scale) {
        float deltaY = Math.abs(origY - centerY) * scale;
        float deltaX = Math.abs(origX - centerX) * scale;
        int destX = -1;
        int destY = -1;

        // Every int input falls into one branch, so -1 never survives; e.g. origX 90, centerX 100,
        // scale 1.5 gives destX 85.
        if (origX < centerX && origY < centerY) {
            destX = (int) (centerX - deltaX);
            destY = (int) (centerY - deltaY);
        } else if (origX >= centerX && origY < centerY) {
            destX = (int) (centerX + deltaX);
            destY = (int) (centerY - deltaY);
        } else if (origX < centerX && origY >= centerY) {
            destX = (int) (centerX - deltaX);
            destY = (int) (centerY + deltaY);
        } else if (origX >= centerX && origY >= centerY) {
            destX = (int) (centerX + deltaX);
            destY = (int) (centerY + deltaY);
        }

        return new Point(destX, destY);
    }

    public static boolean isZoomed(TileZoomState effectiveState) {
        // Reads the effective scale, so an active offset counts: offset 0.5 gives 1.5, which is
        // zoomed; a scale of -1 counts as not zoomed because of the absolute value.
        return (Math.abs(effectiveState.getEffectiveScale()) != UNIT_SCALE);
    }
}
