package com.jalnetec.ui.nav.android.core;

import android.os.SystemClock;

import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.nav.android.navui.CameraMode;
import com.jalnetec.ui.nav.android.navui.MainMenuHost;
import com.jalnetec.ui.nav.android.navui.NavUiSettings;
import com.jalnetec.ui.nav.android.navui.NavUiState;

/**
 * Handle of the navigation renderer that draws the guidance view. The 3D renderer is not part of
 * this app, so this is a plain stand-in: it keeps the route, position, zoom and cameras it is
 * given, counts the frames it would draw, and reports the state the navigation screens wait for.
 * It is ready from the start; after release it is ready again with the next route, refresh or
 * resume, and the listener hears of that.
 */
public class NavUi {
    private final NavUiSettings settings;
    private final NavUiState state = new NavUiState();
    private final RenderStats renderStats = new RenderStats();
    private final Camera camera;
    private NavUiCallback listener;
    private ITrip trip;
    private IUpdatePosition position;
    private float zoom;
    private boolean paused;
    private boolean screenOn = true;

    public NavUi(NavUiSettings settings) {
        this.settings = settings;
        this.state.setReady(true);
        this.camera = new Camera(settings.getCameraConfig(CameraMode.VECTOR_3D_PORTRAIT));
    }

    public NavUiState getState() {
        return this.state;
    }

    public void setListener(NavUiCallback listener) {
        this.listener = listener;
    }

    /**
     * The cameras the renderer was built with.
     */
    public NavUiSettings getCameraSettings() {
        return this.settings;
    }

    /**
     * The camera the guidance view is drawn with, which the camera test dialog edits.
     */
    public Camera getCamera() {
        return this.camera;
    }

    public RenderStats getRenderStats() {
        return this.renderStats;
    }

    /**
     * Shows the trip's route; a null trip ends the guidance.
     */
    public void setRoute(ITrip trip, Object options) {
        this.trip = trip;
        this.state.setGuidanceReady(trip != null);
        if (trip != null) {
            becomeReady();
        }
        drawFrame();
    }

    public void refreshRoute(ITrip trip) {
        setRoute(trip, null);
    }

    public void resetRoute() {
        this.trip = null;
        this.position = null;
        this.state.setGuidanceReady(false);
        drawFrame();
    }

    public void setUpdatePosition(IUpdatePosition position) {
        this.position = position;
        drawFrame();
    }

    public void setZoom(ITrip trip, float zoom) {
        this.trip = trip;
        this.zoom = zoom;
        drawFrame();
    }

    public void refresh() {
        becomeReady();
        drawFrame();
    }

    /**
     * Paused, for a screen transition or while the activity is paused, the renderer draws
     * nothing and counts as busy.
     */
    public void pause() {
        this.paused = true;
        this.state.setBusy(true);
    }

    public void resume() {
        this.paused = false;
        this.state.setBusy(false);
        becomeReady();
    }

    public void onTransitionFinished() {
        drawFrame();
    }

    public void screenOn() {
        this.screenOn = true;
    }

    public void screenOff() {
        this.screenOn = false;
    }

    /**
     * Frees the renderer for a screen that does not use it.
     */
    public void release() {
        this.state.setReady(false);
    }

    private void becomeReady() {
        if (!this.state.isReady()) {
            this.state.setReady(true);
            if (this.listener != null) {
                this.listener.onNavUiReady();
            }
        }
    }

    private void drawFrame() {
        if (!this.paused && this.screenOn && this.state.isReady()) {
            this.renderStats.frame(SystemClock.uptimeMillis());
        }
    }

    /**
     * The six values of the guidance camera: distance and height from the avatar, the angle to
     * the horizon, the field of view, and the avatar's offsets from the map bottom and the
     * centre. Reset goes back to the configured camera (all zero without one).
     */
    public static class Camera {
        private final float[] configured = new float[6];
        private float[] current;

        Camera(MainMenuHost config) {
            if (config != null) {
                this.configured[0] = (float) config.getDistance();
                this.configured[1] = (float) config.getHeight();
                this.configured[2] = (float) config.getAngle();
                this.configured[3] = (float) config.getFieldOfView();
                this.configured[4] = (float) config.getOffsetY();
                this.configured[5] = (float) config.getOffsetX();
            }
            resetCameraSettings();
        }

        public synchronized float[] getCameraSettings() {
            return this.current.clone();
        }

        public synchronized void setCameraSettings(float[] settings) {
            this.current = settings.clone();
        }

        public synchronized void resetCameraSettings() {
            this.current = this.configured.clone();
        }
    }

    /**
     * Frame count and the highest and lowest frame rate between two frames.
     */
    public static class RenderStats {
        private int totalFrames;
        private int maxFps;
        private int minFps;
        private boolean hasMinFps;
        private long lastFrame = -1;

        synchronized void frame(long now) {
            this.totalFrames++;
            if (this.lastFrame >= 0 && now > this.lastFrame) {
                int fps = (int) (1000 / (now - this.lastFrame));
                this.maxFps = Math.max(this.maxFps, fps);
                this.minFps = this.hasMinFps ? Math.min(this.minFps, fps) : fps;
                this.hasMinFps = true;
            }
            this.lastFrame = now;
        }

        public synchronized int getTotalFrames() {
            return this.totalFrames;
        }

        public synchronized int getMaxFps() {
            return this.maxFps;
        }

        public synchronized int getMinFps() {
            return this.minFps;
        }
    }
}
