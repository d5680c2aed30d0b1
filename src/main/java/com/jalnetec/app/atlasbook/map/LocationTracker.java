package com.jalnetec.app.atlasbook.map;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Starts and stops location requests and keeps the last fix. After clearListener, GPS results are
 * dropped.
 */
public class LocationTracker {
	TrackingListener listener;
	private boolean tracking;
	TrackedLocation lastLocation;
	private boolean waitingForFix;

	public LocationTracker(TrackingListener listener) {
		super();
		this.listener = listener;
	}
	
	public void startTracking(boolean restart) {
		// Set before the request is sent, so isTracking is true before any result arrives.
		tracking = true;
        AppContext.getInstance().sendRequest(106, 
        		new Object[] {restart},
        		new GpsLocationListener(this));
	}
	
	public boolean isTracking() {
		return tracking;
	}

	public void stopTracking() {
		tracking = false;
		AppContext.getInstance().sendRequest(107, null, null);
	}
	
	/**
	 * Sends latitude and longitude as Doubles. The answer goes to LocationResponseCallback, which
	 * writes into lastLocation.
	 */
	private void reportLocation(Location location) {
		AppContext.getInstance().sendRequest(8001, new Object[]{Double.valueOf(location.getLatitude()),Double.valueOf(location.getLongitude())}, new LocationResponseCallback(this));
	}

	// static access to reportLocation for the GPS callback
	static void requestReverseGeocode(LocationTracker tracker, Location location) {
		tracker.reportLocation(location);
	}
	
	/**
	 * Set while the map waits for its first fix, when neither the tracker nor the location
	 * service has a location yet.
	 */
	public void setWaitingForFix(boolean waitingForFix) {
		this.waitingForFix = waitingForFix;
	}

	public TrackedLocation getLastLocation() {
		return lastLocation;
	}

	public void clearListener() {
		this.listener = null;		
	}
}
