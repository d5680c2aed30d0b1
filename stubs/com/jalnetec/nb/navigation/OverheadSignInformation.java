/*
 * Stand-in for the outside SDK (nb.navigation): the overhead sign at a trip's next maneuver. A
 * direct-line route has no signs, so NavigationState never has one (see there).
 */
package com.jalnetec.nb.navigation;

/**
 * Sign images for landscape and portrait, and the sign's name.
 */
public class OverheadSignInformation {
    private final byte[] signData;
    private final byte[] signDataPortrait;
    private final String signName;

    OverheadSignInformation(byte[] signData, byte[] signDataPortrait, String signName) {
        this.signData = signData;
        this.signDataPortrait = signDataPortrait;
        this.signName = signName;
    }

    public byte[] getOverheadSignData() {
        return signData;
    }

    public byte[] getOverheadSignDataPortrait() {
        return signDataPortrait;
    }

    public String getOverheadSignName() {
        return signName;
    }

    /** The app has shown the sign; the stand-in has no sign to move on from. */
    public void onDonePlaying() {
    }
}
