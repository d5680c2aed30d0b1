/*
 * Copies one Android Location into the SDK's GPSPositionData for the session, on the main thread
 * that GuidanceLocationListener posts it to.
 */
package com.jalnetec.app.atlasbook.navigation.session;

import android.location.Location;

import com.jalnetec.nb.data.GPSPositionData;

/**
 * Gives one tracked fix to the session as the SDK's GPS position.
 */
class GuidanceFixRunnable implements Runnable {
	final NavigationSession session;
	final Location location;

	GuidanceFixRunnable(NavigationSession session, Location location) {
		this.session = session;
		this.location = location;
	}

	@Override
	public void run() {
		GPSPositionData fix = new GPSPositionData();
		fix.setLatitude(location.getLatitude());
		fix.setLongitude(location.getLongitude());
		// getBearing reads 0 when there is no bearing, as if heading north, so such fixes get -999
		// instead.
		fix.setHeading(location.hasBearing() ? location.getBearing() : -999);
		fix.setSpeed(location.getSpeed());
		fix.setTime(location.getTime());
		// A new fix clears the GPS error that onLocationError set, before the session reads the
		// fix.
		session.navigationState.setGpsError(false);
		session.updateGpsLocation(fix);
	}
}
