/*
 * Base for the items OverlayManager draws, selects and hit-tests: each holds a place, an icon, a
 * title, a priority, a type and an intent, plus a selected flag that OverlayManager also reads and
 * writes directly. Subclasses supply draw and dispose and may override hitTest; an item that keeps
 * the default hitTest can never be picked by a tap.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnetec.nb.data.Place;

public abstract class MapOverlayItem {
    /**
     * Lower numbers rank higher: when several items are selected, OverlayManager.draw keeps the
     * one with the smallest value.
     */
    public static final int PRIORITY_HIGHEST = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_LOW = 3;
    public static final int PRIORITY_LOWEST = 4;
    protected OverlayItemListener listener;
    protected Place place;
    protected Bitmap icon;
    protected String title = "";
    protected int priority;
    protected boolean selected;
    /**
     * OverlayManager matches on this value: findOverlayByType looks items up by it, addOverlay
     * replaces a route bubble of the same type, and updateBubbleVisibility compares it with a
     * route index.
     */
    protected int type;
    protected Intent intent;

    /**
     * frameOn becomes the initial selected state.
     */
    public MapOverlayItem(boolean frameOn, Place place, Bitmap image,
                          int priority, Intent intent, int type) {
        this.selected = frameOn;
        this.place = place;
        this.icon = image;
        this.priority = priority;
        this.type = type;
        this.intent = intent;
    }

    public abstract void draw(Canvas canvas, Point pos, Paint paint, TileMapView view);

    public void setListener(OverlayItemListener overlayItemListener) {
        this.listener = overlayItemListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * An item flagged to show its bubble is selected again by the next draw of its layer.
     */
    public void setShowBubble(boolean showBubble) {
        this.selected = showBubble;
    }

    public boolean hitTest(float x, float y, TileMapView tileMapView) {
        return false;
    }

    public abstract void dispose();

    public int getType() {
        return this.type;
    }

    public OverlayItemListener getListener() {
        return this.listener;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getTitle() {
        return this.title;
    }

    public int getPriority() {
        return this.priority;
    }

    public Place getPlace() {
        return this.place;
    }
}
