/*
 * Unlike RectF.contains, counts points on the right and bottom edges as inside, so (0, 0, 10, 10)
 * contains (10, 10); empty or inverted rectangles contain nothing.
 */
package com.jalnetec.ui.tilemap.android;

import android.graphics.RectF;

public class NonEmptyRectF extends RectF {
    public NonEmptyRectF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    @Override
    public boolean contains(float x, float y) {
        boolean result = false;

        if ((this.left < this.right) && (this.top < this.bottom)) {
            result = (x >= this.left && x <= this.right &&
                    y >= this.top && y <= this.bottom);
        }

        return result;
    }
}
