package com.jalnetec.app.atlasbook.core.gps;

/*
 * Enum representing the current PDE state the location provider is in
 */
public enum PdeState {
    /**
     * REQUEST_NEEDED makes the next request log in first; READY lets it start GPS directly.
     */
    REQUEST_NEEDED, AUTH_IN_PROGRESS, READY
}
