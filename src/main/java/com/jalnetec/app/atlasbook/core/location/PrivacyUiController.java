package com.jalnetec.app.atlasbook.core.location;

/**
 * Told by {@link PrivacyCoordinator} whether location can be used once privacy is accepted.
 */
public interface PrivacyUiController {

    void onGpsEnabled();

    void onGpsDisabled();
}
