/*
 * Wraps one Location as a callback result with the fixed type code 1001; the reference is stored
 * as given and can be swapped via setLocation.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.nb.data.Location;

public class LocationItem implements CallbackResult {

	private Location location;
	private static final int TYPE = 1001;
	
	public LocationItem(Location location) {
		this.location = location;
	}
	
	@Override
	public int getType() {
		return TYPE;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

}
