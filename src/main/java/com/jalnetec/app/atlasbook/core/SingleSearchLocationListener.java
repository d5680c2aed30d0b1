/*
 * Completes a nearby single search that was waiting for a location. A fix is written into the
 * controller's current search options and the search is started. A location error is passed to the
 * controller's error mapping instead.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.LogHelper.Logger;

class SingleSearchLocationListener implements LocationCallback {

	final SingleSearchController controller;

	SingleSearchLocationListener(SingleSearchController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onLocationError(int errorCode) {
		Logger.debug(this, "[SingleSearchController][onLocationError]errodCode:" + errorCode);
		controller.handleLocationError(errorCode);
	}

	@Override
	public void onLocation(Location location) {
		controller.searchCondition.setLatitude(location.getLatitude());
		controller.searchCondition.setLongitude(location.getLongitude());
		LogHelper.log(this, "[SingleSearchController][onLocationChanged]Condition:" + controller.searchCondition);
		
		controller.startSearch();
	}
}
