package com.jalnetec.ui.tilemap.android;

/**
 * Zoom level plus a transient offset and scale. While the offset is nonzero it takes precedence
 * over the scale.
 */
class TileZoomState {
    private int level;
    private float offset;
    private float scale;

    public TileZoomState(int zoomLevel, float offset) {
        this.offset = 0.0F;
        this.scale = 1.0F;
        this.level = zoomLevel;
        this.offset = offset;
    }

    public TileZoomState(int zoomLevel) {
        this.offset = 0.0F;
        this.scale = 1.0F;
        this.level = zoomLevel;
    }

    public int getLevel() {
        return this.level;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getOffset() {
        return this.offset;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean hasOffset() {
        return this.offset != 0.0F;
    }

    public void clearOffset() {
        this.offset = 0.0F;
    }

    public void resetScale() {
        this.scale = 1.0F;
    }

    public float getEffectiveScale() {
        // With offset 0.5 this returns 1.5 whatever the scale is. With offset 0 it returns the
        // scale, which defaults to 1.
        return hasOffset() ? 1.0F + this.offset : this.scale;
    }
}
