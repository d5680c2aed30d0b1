package com.jalnetec.ui.nav.android.navui;

/**
 * One camera of the navigation renderer: its tilt angle, height and distance behind the avatar,
 * its field of view, and where the avatar sits on the screen.
 */
public class MainMenuHost {
    private final double angle;
    private final double height;
    private final double distance;
    private final double fieldOfView;
    private final double offsetX;
    private final double offsetY;

    public MainMenuHost(double angle, double height, double distance, double fieldOfView, double offsetX,
                        double offsetY) {
        this.angle = angle;
        this.height = height;
        this.distance = distance;
        this.fieldOfView = fieldOfView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public double getAngle() {
        return this.angle;
    }

    public double getHeight() {
        return this.height;
    }

    public double getDistance() {
        return this.distance;
    }

    public double getFieldOfView() {
        return this.fieldOfView;
    }

    public double getOffsetX() {
        return this.offsetX;
    }

    public double getOffsetY() {
        return this.offsetY;
    }
}
