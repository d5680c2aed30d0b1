/*
 * Told the old and new Location whenever a LocationCacheEntry's place or location is about to
 * change.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Location;

interface LocationChangeListener {

    public abstract void onLocationChanged(Location oldLocation, Location newLocation);
}
