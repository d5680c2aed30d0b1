package com.jalnetec.ui.tilemap.android;

import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * Animates the scale of the tiles during a zoom step, for example from 1 to 2 for one level in.
 * scale holds the value for the current frame; it is brought up to date by isFinished.
 */
public class ZoomAnimator {
    private final Interpolator interpolator;
    private long startTime;
    private int duration;
    private float startScale = 1f;
    private float targetScale = 1f;
    private boolean active;
    float scale = 1f;

    public ZoomAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Starts a scale animation of the given length in milliseconds.
     */
    public synchronized void startScale(float from, float to, int durationMs) {
        this.startScale = from;
        this.targetScale = to;
        this.scale = from;
        this.duration = durationMs;
        this.startTime = SystemClock.uptimeMillis();
        this.active = true;
    }

    /**
     * True when no animation is under way, so a new one may start.
     */
    public synchronized boolean isReady() {
        return !this.active;
    }

    /**
     * True from the start of an animation until stop is called.
     */
    public synchronized boolean isActive() {
        return this.active;
    }

    /**
     * Updates scale for the current time and tells whether the end has been reached. Without an
     * animation it is always finished.
     */
    public synchronized boolean isFinished() {
        if (!this.active) {
            return true;
        }
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        if (elapsed >= this.duration) {
            this.scale = this.targetScale;
            return true;
        }
        float t = this.interpolator.getInterpolation(elapsed / (float) this.duration);
        this.scale = this.startScale + (this.targetScale - this.startScale) * t;
        return false;
    }

    public synchronized void extendDuration(int extraMs) {
        this.duration += extraMs;
    }

    public synchronized float getTargetScale() {
        return this.targetScale;
    }

    public synchronized void setTargetScale(float target) {
        this.targetScale = target;
    }

    /**
     * Ends the animation and returns the scale to 1.
     */
    public synchronized void stop() {
        this.active = false;
        this.scale = 1f;
    }
}
