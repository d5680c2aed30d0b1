package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Location;

/**
 * Bridges LocationChangeListener callbacks to the button-specific listener,
 * ignoring invocations when the coordinates have not actually changed.
 */
class LocationChangeNotifier implements LocationChangeListener {

    final LocationChangeCallback listener;
    final LocWizardDropDownBtn btn;

    LocationChangeNotifier(LocWizardDropDownBtn btn, LocationChangeCallback listener) {
        this.btn = btn;
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location oldLocation, Location newLocation) {
        // Only latitude or longitude changes are forwarded; other changes with equal coordinates
        // are dropped. Neither location may be null.
        if ((oldLocation.getLatitude() != newLocation.getLatitude())
                || (oldLocation.getLongitude() != newLocation.getLongitude())) {
            listener.onLocationChanged(oldLocation, newLocation);
        }
    }
}
