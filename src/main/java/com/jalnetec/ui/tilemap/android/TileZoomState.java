/*
 * Keeps a zoom level plus two ways to zoom between levels, an additive offset and a scale factor.
 * getEffectiveScale prefers the offset whenever it is non-zero, so a scale set meanwhile has no
 * effect until the offset is cleared.
 */
package com.jalnetec.ui.tilemap.android;

class TileZoomState {
    private int level;
    private float offset;
    private float scale;

    /**
     * Offset is zeroed and then overwritten by the argument; scale always starts at 1.
     */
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
        // e.g. offset 0.25 gives 1.25 whatever the scale; offset 0 with scale 0.8 gives 0.8.
        return hasOffset() ? 1.0F + this.offset : this.scale;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * True while a pinch or a fractional zoom is applied on top of the level.
     */
    public boolean isScaling() {
        return hasOffset() || this.scale != 1.0F;
    }

    /**
     * Drops the offset and the scale, leaving only the level.
     */
    public void reset() {
        clearOffset();
        resetScale();
    }
}
