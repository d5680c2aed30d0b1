package com.jalnetec.app.atlasbook.config;

/**
 * One "camera-setting" of the camera config: for a zoom level and an orientation, where the eye
 * sits above and behind the avatar (the user's position), how wide it sees, and where the avatar
 * is drawn on the screen. Distances are in meters, angles in degrees, offsets in pixels.
 */
public class CameraProfile {

    final CameraConfig owner;

    private final int level;
    private final int orientation;
    private final int eyeHeight;
    private final int eyeToAvatar;
    private final int avatarToHorizon;
    private final int fieldOfView;
    private final int avatarFromBottom;
    private final float avatarScale;

    public CameraProfile(CameraConfig owner, int level, int orientation, int eyeHeight,
            int eyeToAvatar, int avatarToHorizon, int fieldOfView, int avatarFromBottom,
            float avatarScale) {
        this.owner = owner;
        this.level = level;
        this.orientation = orientation;
        this.eyeHeight = eyeHeight;
        this.eyeToAvatar = eyeToAvatar;
        this.avatarToHorizon = avatarToHorizon;
        this.fieldOfView = fieldOfView;
        this.avatarFromBottom = avatarFromBottom;
        this.avatarScale = avatarScale;
    }

    public int getLevel() {
        return level;
    }

    public int getOrientation() {
        return orientation;
    }

    /** The eye's height above the ground. */
    public int getVerticalDistance() {
        return eyeHeight;
    }

    public int getHeight() {
        return eyeHeight;
    }

    /** The straight distance from the eye to the avatar. */
    public int getRadius() {
        return eyeToAvatar;
    }

    public int getDistance() {
        return eyeToAvatar;
    }

    /** How far beyond the avatar the view reaches. */
    public int getOffset() {
        return avatarToHorizon;
    }

    public int getFieldOfView() {
        return fieldOfView;
    }

    /**
     * The angle the eye looks down at the avatar; 90 when the eye is straight above it. For
     * example a height of 300 at a distance of 600 gives 30.
     */
    public int getTilt() {
        if (eyeToAvatar <= 0) {
            return 90;
        }
        double ratio = Math.min(1.0, (double) eyeHeight / eyeToAvatar);
        return (int) Math.round(Math.toDegrees(Math.asin(ratio)));
    }

    public int getAngle() {
        return getTilt();
    }

    /** The avatar's distance from the bottom of the screen. */
    public int getSquareViewOffset() {
        return avatarFromBottom;
    }

    /** The avatar is centred across the screen. */
    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return avatarFromBottom;
    }

    public float getAvatarScale() {
        return avatarScale;
    }
}
