/*
 * Callbacks that a screen view uses to report a refresh, a selected screen and a removed screen by
 * index.
 */
package com.jalnetec.app.atlasbook.search;

public interface ScreenCallback {
    public void onRefresh();

    public void onScreenSelected(int screen);

    public void onScreenRemoved(int screen);
}
