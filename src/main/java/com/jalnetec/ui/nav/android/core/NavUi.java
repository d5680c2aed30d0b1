package com.jalnetec.ui.nav.android.core;

import android.os.SystemClock;

import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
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
    private NavUiCallback listener;
    private ITrip trip;
    private IUpdatePosition position;
    private float zoom;
    private boolean paused;
    private boolean screenOn = true;

    public NavUi(NavUiSettings settings) {
        this.settings = settings;
        this.state.setReady(true);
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
     * Frame count and the highest and lowest frame rate between two frames.
     */
    public static class RenderStats {
        private int totalFrames;
        private int maxFps;
        private int minFps;
        private long lastFrame = -1;

        synchronized void frame(long now) {
            this.totalFrames++;
            if (this.lastFrame >= 0 && now > this.lastFrame) {
                int fps = (int) (1000 / (now - this.lastFrame));
                this.maxFps = Math.max(this.maxFps, fps);
                this.minFps = this.minFps == 0 ? fps : Math.min(this.minFps, fps);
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
