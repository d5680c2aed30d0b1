package com.jalnetec.app.atlasbook.map;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.location.data.model.GpsLocation;

/**
 * Android Location copy plus an optional nav location. valid starts true, and only a GpsLocation
 * source can make it false.
 */
public class TrackedLocation extends Location {

	private com.jalnetec.nb.data.Location navLocation;
	
	private boolean valid = true;
	
	public boolean isValid() {
		return valid;
	}

	public TrackedLocation(Location location) {
		super(location);
		if (location instanceof GpsLocation) {
			this.valid = ((GpsLocation)location).isValid();
		}
	}
	
	public TrackedLocation(Location location, com.jalnetec.nb.data.Location navLocation) {
		this(location);
		this.navLocation = navLocation;
		if (location instanceof GpsLocation) {
			this.valid = ((GpsLocation)location).isValid();
		}
	}

	/**
	 * Built from this object's latitude and longitude when none was set, then cached. Later
	 * coordinate changes do not update it.
	 */
	public com.jalnetec.nb.data.Location getNavLocation() {
		if (this.navLocation == null) {
			this.navLocation = new com.jalnetec.nb.data.Location();
			this.navLocation.setLatLon(getLatitude(), getLongitude());
		}
		
		return this.navLocation;
	}

	public void setNavLocation(com.jalnetec.nb.data.Location navLocation) {
		this.navLocation = navLocation;
	}

	/**
	 * The nav location, the form the map calls take.
	 */
	public com.jalnetec.nb.data.Location getLocation() {
		return getNavLocation();
	}

	/**
	 * A valid position that a route can start from.
	 */
	public boolean isNavigable() {
		return valid;
	}

	/**
	 * Valid, and its accuracy is known and within the follow-me map's threshold.
	 */
	public boolean isAccurate() {
		return valid && hasAccuracy() && getAccuracy() <= AppContext.getInstance().getLocationService().getThreshold("followmemap");
	}

}
