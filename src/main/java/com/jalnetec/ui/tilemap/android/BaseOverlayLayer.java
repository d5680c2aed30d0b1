package com.jalnetec.ui.tilemap.android;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of overlay items. Besides drawing, it keeps the selected item's bubble on screen, tells
 * its listener about selections, and is told when the map activates or deactivates it.
 */
public abstract class BaseOverlayLayer extends MapLayer {
    private boolean active = true;
    private boolean autoPosition = true;
    private boolean bubbleInited = false;

    /**
     * Scrolls the map so the bubble of the given item is fully visible.
     */
    protected void keepBubbleOnScreen(MapOverlayItem overlay, TileMapView mapView) {
    }

    /**
     * Called each time the active state changes.
     */
    protected void onActiveChanged(boolean currentlyActive) {
    }

    abstract void setSelectionListener(OverlaySelectionListener listener);

    abstract List getVisibleOverlays();

    /**
     * The listener is told each time another item of this layer becomes selected.
     */
    public void setListener(OverlaySelectionListener listener) {
        setSelectionListener(listener);
    }

    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            onActiveChanged(active);
        }
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * The items as drawn, without the location pin; empty while the layer is hidden.
     */
    public List getVisibleItems() {
        return isVisible() ? getVisibleOverlays() : new ArrayList();
    }

    public boolean isAutoPosition() {
        return this.autoPosition;
    }

    public void setAutoPosition(boolean autoPosition) {
        this.autoPosition = autoPosition;
    }

    public boolean isBubbleInited() {
        return this.bubbleInited;
    }

    public void setBubbleInited(boolean bubbleInited) {
        this.bubbleInited = bubbleInited;
    }
}
