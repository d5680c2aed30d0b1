package com.jalnetec.ui.tilemap.android;

/**
 * Handler of the map tools, kept by the map for the screen that shows them.
 */
public interface ToolsListener {
}
