/*
 * Stand-in for the outside SDK (nb.navigation): how the navigation map camera projects for one
 * view mode; kept in Preferences, which the stand-in doesn't render with.
 */
package com.jalnetec.nb.navigation;

/**
 * Camera distance, radius, offset, field of view and tilt, for a screen of width by height.
 */
public class CameraProjectionParameters {
    private final double verticalDistance;
    private final double radius;
    private final double offset;
    private final double fieldOfView;
    private final double tilt;
    private final int width;
    private final int height;

    public CameraProjectionParameters(double verticalDistance, double radius, double offset,
            double fieldOfView, double tilt, int width, int height) {
        this.verticalDistance = verticalDistance;
        this.radius = radius;
        this.offset = offset;
        this.fieldOfView = fieldOfView;
        this.tilt = tilt;
        this.width = width;
        this.height = height;
    }
}
