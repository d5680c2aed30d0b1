package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.message.LocationItem;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * The address of a position for the carousel (the reverse geocode 8001). The address lines go to
 * the carousel; then, when the position moved far from the last one or the refresh is due, the
 * state machine runs the cards for the position from the first. Without an address they still run.
 */
class LocationUpdateRequest implements ResultCallback2 {
    final LocationStateController controller;
    final Location location;
    /** Set for platform updates, not for fallback locations (the caller's sync flag). */
    final boolean syncData;

    LocationUpdateRequest(LocationStateController controller, Location location, boolean syncData) {
        this.controller = controller;
        this.location = location;
        this.syncData = syncData;
    }

    @Override
    public void onResult(int requestId, int status, Object[] data) {
        if (status == 6) {
            if (data != null && data.length > 1 && data[1] instanceof LocationItem) {
                com.jalnetec.nb.data.Location address = ((LocationItem) data[1]).getLocation();
                String[] lines = new String[] { AddressFormatter.formatAddress(address, true), "" };
                controller.putCarouselValue("ADDRESS", lines);
                controller.notifyListener(4007, 6, lines, true);
            }
            runCards();
        } else if (status == 3 || status == 5) {
            Logger.debug(this, "no address for the position, status " + status);
            runCards();
        }
    }

    private void runCards() {
        // Every fix would otherwise filter the cards again, which puts the state machine past the
        // kept cards: only a position far from the last one runs them all again.
        if (controller.isFarFromAnchor(location)) {
            controller.allowRefresh();
            controller.anchorLocation = location;
            controller.needsReset = true;
        }
        controller.startStates(location);
    }
}
