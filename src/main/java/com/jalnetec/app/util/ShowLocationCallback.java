package com.jalnetec.app.util;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * Hears the map command of AppNavigator.showLocationOnMap; only a failure (status 3) is
 * logged, since the map opens by itself.
 */
final class ShowLocationCallback implements ResultCallback2 {

	public void onResult(int requestId, int status, Object[] data) {
		if (status == 3) {
			Logger.error(this, "showing the location on the map failed, request " + requestId);
		}
	}
}
