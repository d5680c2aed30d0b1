package com.jalnetec.ui.nav.android.navui;

/**
 * The state of the navigation renderer that the navigation screens test, and that is saved and
 * restored with a navigation session.
 */
public class NavUiState {
    boolean ready;
    boolean guidanceReady;
    boolean routeListPending;
    boolean previewPending;
    boolean callActive;
    boolean busy;

    public boolean isReady() {
        return this.ready;
    }

    /**
     * The renderer draws the GL navigator once it is ready.
     */
    public boolean isGlNavReady() {
        return this.ready;
    }

    public boolean isGuidanceReady() {
        return this.guidanceReady;
    }

    public boolean isRouteListPending() {
        return this.routeListPending;
    }

    public boolean isPreviewPending() {
        return this.previewPending;
    }

    public boolean isCallActive() {
        return this.callActive;
    }

    public boolean isBusy() {
        return this.busy;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setGuidanceReady(boolean guidanceReady) {
        this.guidanceReady = guidanceReady;
    }

    /**
     * Busy while the renderer is paused, for instance during a screen transition.
     */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Takes over the guidance part of a saved state; whether the renderer is ready stays its own.
     */
    public void restoreFrom(NavUiState saved) {
        this.guidanceReady = saved.guidanceReady;
        this.routeListPending = saved.routeListPending;
        this.previewPending = saved.previewPending;
        this.callActive = saved.callActive;
    }
}
