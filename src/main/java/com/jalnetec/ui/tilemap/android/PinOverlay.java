package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnetec.nb.data.Place;

/**
 * An item drawn as a bitmap whose anchor point sits on the place. The selected item shows the
 * focus bitmap when it has one.
 */
public class PinOverlay extends MapOverlayItem {
    /**
     * Anchor inside the bitmap. -1 means the horizontal centre for x and the bottom edge for y.
     */
    protected int offsetX = -1;
    protected int offsetY = -1;
    protected Bitmap pinBitmap;
    protected Bitmap focusBitmap;
    /**
     * Follows the selection: true while the item is selected.
     */
    protected boolean showPin;
    /**
     * Extra pixels around the bitmap that still count as a hit.
     */
    protected int touchPadding = 0;
    /**
     * How far the text bubble reaches down over the top of the pin.
     */
    protected int margin = 0;

    public PinOverlay(boolean frameOn, Place place, Bitmap pin, Bitmap focus, int priority,
                      Intent intent, int index) {
        super(frameOn, place, pin, priority, intent, index);
        this.pinBitmap = pin;
        this.focusBitmap = focus;
        this.showPin = frameOn;
    }

    public PinOverlay(boolean frameOn, Place place, Bitmap pin, int priority, Intent intent,
                      int index) {
        this(frameOn, place, pin, null, priority, intent, index);
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * The anchor is the point of the bitmap placed on the location, the same as the offset.
     */
    public void setAnchor(int x, int y) {
        setOffset(x, y);
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setTouchPadding(int padding) {
        this.touchPadding = padding;
    }

    /**
     * The listener told when the pin is tapped, the item's listener.
     */
    public void setOnPinClickListener(OverlayItemListener listener) {
        setListener(listener);
    }

    public int getBubbleOffset() {
        return this.margin;
    }

    public int getRouteIndex() {
        return this.type;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.showPin = selected;
    }

    protected Bitmap currentBitmap() {
        return (this.selected && this.focusBitmap != null) ? this.focusBitmap : this.pinBitmap;
    }

    protected int anchorX(Bitmap bitmap) {
        return this.offsetX == -1 ? bitmap.getWidth() / 2 : this.offsetX;
    }

    protected int anchorY(Bitmap bitmap) {
        return this.offsetY == -1 ? bitmap.getHeight() : this.offsetY;
    }

    /**
     * The item's point on the canvas, moved with the tiles while a pinch scale is applied.
     */
    protected Point scaledPoint(Point point, TileMapView view) {
        if (view != null && PointProjection.isZoomed(view.getZoomState())) {
            return PointProjection.projectPoint(point.x, point.y, view.getScrollX(), view.getScrollY(),
                    view.getZoomState().getEffectiveScale());
        }
        return point;
    }

    @Override
    public void draw(Canvas canvas, Point pos, Paint paint, TileMapView view) {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Point p = scaledPoint(pos, view);
        canvas.drawBitmap(bitmap, p.x - anchorX(bitmap), p.y - anchorY(bitmap), paint);
    }

    /**
     * x and y are map coordinates relative to the world centre, as the projection gives them.
     */
    @Override
    public boolean hitTest(float x, float y, TileMapView view) {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null || bitmap.isRecycled() || this.place == null || this.place.getLocation() == null) {
            return false;
        }
        Point p = scaledPoint(view.getProjection().toPixels(new GeoPoint(this.place.getLocation()), null), view);
        float left = p.x - anchorX(bitmap) - this.touchPadding;
        float top = p.y - anchorY(bitmap) - this.touchPadding;
        return new NonEmptyRectF(left, top, left + bitmap.getWidth() + 2 * this.touchPadding,
                top + bitmap.getHeight() + 2 * this.touchPadding).contains(x, y);
    }

    /**
     * The bitmaps may be shared with other items, so only the listener is let go.
     */
    @Override
    public void dispose() {
        this.listener = null;
    }
}
