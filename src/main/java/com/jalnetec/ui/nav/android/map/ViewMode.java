package com.jalnetec.ui.nav.android.map;

/**
 * How the navigation map shows the road: flat, in perspective, or as the enhanced 3D city model.
 */
public enum ViewMode {
    VECTOR_2D,
    VECTOR_3D,
    ENHANCED_3D
}
