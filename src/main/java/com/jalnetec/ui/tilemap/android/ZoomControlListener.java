package com.jalnetec.ui.tilemap.android;

/**
 * Receives zoom button enablement, zoom requests and layer availability changes.
 */
public interface ZoomControlListener
{
    public abstract void setZoomOutEnabled(boolean z);

    public abstract void setZoomInEnabled(boolean z);

    public abstract void onZoomRequested(boolean zoomIn);

    public abstract void onLayersChanged(boolean has);

}
