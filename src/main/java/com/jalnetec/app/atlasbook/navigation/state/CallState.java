package com.jalnetec.app.atlasbook.navigation.state;

/**
 * Where a navigation session stands with its requests: idle, waiting to retry, asking for the
 * current fix or a route, showing the GPS error, or timed out while a voice call runs.
 */
public enum CallState {
	NONE, PENDING, REQUESTING_CURRENT_FIX, REQUESTING_ROUTE, GPS_ERROR_POPUP, TIME_OUT_AND_VOICE_CALLING;
}
