package com.jalnetec.app.atlasbook.core.location;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;

/**
 * Finishes a privacy check once the user accepted: the screen's pending location action runs
 * when a location provider is on, else the screen asks the user to switch one on.
 */
public class PrivacyCoordinator {

    /**
     * @param manager the privacy check that was accepted.
     * @param controller the screen's reaction to the location state.
     */
    public void apply(PrivacyManager manager, PrivacyUiController controller) {
        if (controller == null) {
            return;
        }
        if (AppContext.getInstance().getLocationState().isEnabled()) {
            controller.onGpsEnabled();
        } else {
            controller.onGpsDisabled();
        }
    }
}
