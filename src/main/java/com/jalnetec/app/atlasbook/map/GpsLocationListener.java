/*
 * Receives the results of the tracking request that LocationTracker.startTracking sends, and
 * passes them to the tracker's listener. Statuses 3 and 5 become error 26. Status 6 carries an
 * android Location, which is sent on as GPS position data and stored as the tracker's
 * lastLocation. It then goes to reverse geocoding while the listener waits for its first fix, or
 * else straight to onLocationUpdate.
 */
package com.jalnetec.app.atlasbook.map;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.GPSPositionData;

class GpsLocationListener implements ResultCallback2 {
	
	final LocationTracker tracker;

	GpsLocationListener(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onResult(int eventId, int returnCode, Object[] params) {
		// The listener can be cleared with clearListener after tracking has started; such results
		// are then dropped and lastLocation stays unchanged.
		if (tracker.listener == null) {
			return;
		}
		TrackingListener trackingListener = tracker.listener;
		switch (returnCode) {
			case 3 :
			case 5 :
				trackingListener.onLocationError(26);
				break;
			case 6 :
				Location gpsLocation = (Location) params[0];
				GPSPositionData gpsPositionData = AddressFormatter.toGpsPositionData(gpsLocation);
				AppContext.getInstance().sendRequest(50004, new Object[]{gpsPositionData}, null);
				// lastLocation is set before the reverse-geocode request because
				// LocationResponseCallback attaches the geocoded location to this same object.
				tracker.lastLocation = new TrackedLocation(gpsLocation);
				if (trackingListener.isWaitingForFix()) {
					LocationTracker.requestReverseGeocode(tracker, gpsLocation);
				} else {
					trackingListener.onLocationUpdate(tracker.lastLocation);
				}
				break;
		}
	}
}
