/*
 * Interface for anything that accepts a float brightness, with a shared constant UNSET_BRIGHTNESS
 * of -999.
 */
package com.jalnetec.app.atlasbook.core;

public interface BrightnessSetter {
    float UNSET_BRIGHTNESS = -999;

    void setBrightness(float brightness);
}
