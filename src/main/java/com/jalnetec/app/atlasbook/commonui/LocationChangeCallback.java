package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Location;

/**
 * Callback invoked whenever the location associated with the wizard changes.
 */
public interface LocationChangeCallback {

    /**
     * @param oldLocation Location previously associated with the field.
     * @param newLocation Updated location.
     */
    public void onLocationChanged(Location oldLocation, Location newLocation);
}
