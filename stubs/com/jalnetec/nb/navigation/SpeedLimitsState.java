/*
 * Stand-in for the outside SDK (nb.navigation): the speed limit sign of the road a trip is on. A
 * direct-line route has no speed limits, so NavigationState never has one (see there).
 */
package com.jalnetec.nb.navigation;

/**
 * A sign image and its name.
 */
public class SpeedLimitsState {
    private final byte[] signData;
    private final String signName;

    SpeedLimitsState(byte[] signData, String signName) {
        this.signData = signData;
        this.signName = signName;
    }

    public byte[] getSpeedLimitSignData() {
        return signData;
    }

    public String getSpeedLimitSignName() {
        return signName;
    }
}
