package com.jalnetec.app.atlasbook.core.privacy;

/**
 * Follows a location privacy check: the privacy dialog reports each change of its state.
 */
public interface PrivacyRequest {

    void onStatusChanged(int status);
}
