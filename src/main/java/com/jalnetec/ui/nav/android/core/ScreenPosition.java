package com.jalnetec.ui.nav.android.core;

/**
 * Where the navigation screen sits over the navigation view.
 */
public enum ScreenPosition {
    MIDDLE
}
