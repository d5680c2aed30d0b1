package com.jalnetec.app.atlasbook.core;

/**
 * Receives the compass heading, in degrees from north in [0, 360).
 */
public interface HeadingListener {

    void onHeadingChanged(float heading);
}
