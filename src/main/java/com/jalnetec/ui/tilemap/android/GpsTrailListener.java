package com.jalnetec.ui.tilemap.android;

/**
 * Listener of the GPS trail layer, kept by the layer for the screen that set it.
 */
public interface GpsTrailListener {
}
