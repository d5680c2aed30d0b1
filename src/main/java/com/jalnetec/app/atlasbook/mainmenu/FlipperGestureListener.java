package com.jalnetec.app.atlasbook.mainmenu;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A horizontal fling turns the carousel: right to left shows the next card, left to right the
 * previous one. A mostly vertical fling is left alone.
 */
class FlipperGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MainViewCarousel owner;

    FlipperGestureListener(MainViewCarousel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start == null || end == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        if (Math.abs(dx) <= Math.abs(end.getY() - start.getY())) {
            return false;
        }
        if (dx < 0) {
            this.owner.showNextCard();
        } else {
            this.owner.showPreviousCard();
        }
        return true;
    }
}
