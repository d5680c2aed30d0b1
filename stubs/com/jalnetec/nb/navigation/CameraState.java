/*
 * Stand-in for the outside SDK (nb.navigation): the speed camera ahead of a trip. The stand-in has
 * no speed cameras, so a trip's camera state shows none.
 */
package com.jalnetec.nb.navigation;

/**
 * Whether a speed camera is ahead, how far, and the speed allowed there.
 */
public class CameraState {
    private final boolean showSpeedCamera;
    private final double remainDistance;
    private final double allowedSpeed;

    /** No camera ahead. */
    CameraState() {
        this(false, 0, 0);
    }

    CameraState(boolean showSpeedCamera, double remainDistance, double allowedSpeed) {
        this.showSpeedCamera = showSpeedCamera;
        this.remainDistance = remainDistance;
        this.allowedSpeed = allowedSpeed;
    }

    public boolean isShowSpeedCamera() {
        return showSpeedCamera;
    }

    /** Metres to the camera. */
    public double getSpeedCameraRemainDistance() {
        return remainDistance;
    }

    /** Metres per second; 0 when unknown. */
    public double getAllowedSpeed() {
        return allowedSpeed;
    }
}
