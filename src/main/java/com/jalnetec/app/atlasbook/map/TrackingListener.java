/*
 * Receives LocationTracker results. While isWaitingForFix is true, a GPS fix is geocoded and
 * arrives at onFirstFix; otherwise it arrives at onLocationUpdate. Failures arrive as error codes.
 */
package com.jalnetec.app.atlasbook.map;

public interface TrackingListener {
	boolean isWaitingForFix();
	
	void onFirstFix(TrackedLocation sender);
	
	void onLocationUpdate(TrackedLocation sender);
	
	void onLocationError(int errorCode);
}
