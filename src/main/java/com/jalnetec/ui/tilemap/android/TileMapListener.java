package com.jalnetec.ui.tilemap.android;

import android.view.MotionEvent;

import com.jalnetec.nb.NBException;

/**
 * Callbacks from the tile map for touch gestures, resets and tile load outcomes.
 */
public interface TileMapListener
{
    public abstract boolean onDown(MotionEvent e);

    public abstract boolean onLongPress(MotionEvent e);

    public abstract void onUp(MotionEvent e);

    public abstract void onReset();

    public abstract void onLoadFailed(int reqId, NBException e);

    public abstract void onLoadComplete();

    /**
     * Called once, after the map view was measured for the first time.
     */
    default void onMapMeasured() {
    }

    /**
     * Called when one finger of a two-finger touch lifts.
     */
    default void onTwoFingerUp(MotionEvent e) {
    }

}
