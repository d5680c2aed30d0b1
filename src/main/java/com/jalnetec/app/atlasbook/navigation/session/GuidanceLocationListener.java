package com.jalnetec.app.atlasbook.navigation.session;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;

/**
 * The GPS fixes a guided session tracks. They arrive on the location thread and are handed to the
 * session's guidance entry on the main thread, where its screens live; an error ending the
 * tracking marks a GPS error.
 */
class GuidanceLocationListener implements LocationCallback {
	final NavigationSession session;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	GuidanceLocationListener(NavigationSession session) {
		this.session = session;
	}

	@Override
	public void onLocation(Location location) {
		mainHandler.post(new GuidanceFixRunnable(session, location));
	}

	@Override
	public void onLocationError(int errorCode) {
		session.navigationState.setGpsError(true);
	}
}
