/*
 * Callbacks to enable the zoom-in and zoom-out controls, request a zoom step and report layer
 * changes.
 */
package com.jalnetec.ui.tilemap.android;

public interface ZoomControlListener
{
    public abstract void setZoomOutEnabled(boolean enabled);

    public abstract void setZoomInEnabled(boolean enabled);

    public abstract void onZoomRequested(boolean zoomIn);

    public abstract void onLayersChanged(boolean hasLayers);

}
