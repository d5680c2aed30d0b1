package com.jalnetec.app.atlasbook.core;

import android.location.Location;

/**
 * Passes outcomes to the delegate under request code 108.
 */
class LocationCommandRelay implements ResultCallback2 {

	final TileMapLoader owner;
	final ResultCallback2 delegate;
	final Location location;

	LocationCommandRelay(TileMapLoader loader, ResultCallback2 forward, Location l) {
		owner = loader;
		delegate = forward;
		location = l;
	}

	// Forwards the outcome to the delegate under request code 108; results
	// 3 and 5 are reported as 6 together with the location.
	@Override
	public void onResult(int reqCode, int commandCode, Object[] param) {
		// Command codes other than 0, 3, 5 and 6 are dropped, so the delegate hears nothing for
		// them.
		if (commandCode == 6) {
			delegate.onResult(108, commandCode,
					param);
		} else if (commandCode == 3
				|| commandCode == 5) {
			// The original param is replaced; the delegate gets only the captured location.
			delegate.onResult(108,
					6, new Object[] { location });
		} else if (commandCode == 0) {
			delegate.onResult(108,
					0, null);
		}
	}

}
