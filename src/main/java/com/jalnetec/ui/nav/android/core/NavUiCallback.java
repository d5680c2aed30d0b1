package com.jalnetec.ui.nav.android.core;

/**
 * Told when the navigation renderer has become ready to draw, for instance after it was released
 * for a screen that does not use it.
 */
public interface NavUiCallback {
    void onNavUiReady();
}
