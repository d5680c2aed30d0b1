package com.jalnetec.pal.android.impl.config;

/**
 * Settings of the Android platform layer. The default configuration estimates GPS warmth from the
 * time to first fix that the system reports.
 */
public class PALConfig {

    private boolean warmthEstimate = true;

    public boolean useWarmthEstimate() {
        return warmthEstimate;
    }
}
