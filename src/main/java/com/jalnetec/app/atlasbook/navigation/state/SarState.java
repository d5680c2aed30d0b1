package com.jalnetec.app.atlasbook.navigation.state;

/**
 * The sign-as-real (overhead sign) picture of the coming maneuver: none, shown, new since the last
 * look, or closed by the user for this sign.
 */
public enum SarState {
	SAR_UNAVAILABLE, SAR_AVAILABLE, SAR_NEW_AVAILABLE, SAR_DISMISSED_BY_USER;
}
