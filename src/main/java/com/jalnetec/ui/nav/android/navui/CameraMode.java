package com.jalnetec.ui.nav.android.navui;

/**
 * The renderer's cameras, each in a landscape and a portrait form: the three zoom steps of the
 * enhanced city model, motorway junction objects, the flat and perspective vector maps, the look
 * ahead at a maneuver, and the start-up view.
 */
public enum CameraMode {
    ECM_MIN_LANDSCAPE,
    ECM_MIN_PORTRAIT,
    ECM_MIDDLE_LANDSCAPE,
    ECM_MIDDLE_PORTRAIT,
    ECM_MAX_LANDSCAPE,
    ECM_MAX_PORTRAIT,
    MJO_LANDSCAPE,
    MJO_PORTRAIT,
    VECTOR_2D_LANDSCAPE,
    VECTOR_2D_PORTRAIT,
    VECTOR_3D_LANDSCAPE,
    VECTOR_3D_PORTRAIT,
    LOOK_AHEAD_LANDSCAPE,
    LOOK_AHEAD_PORTRAIT,
    START_UP_LANDSCAPE,
    START_UP_PORTRAIT
}
