/*
 * Relays the outcome of the location request made by the loader's showTrafficMap to the caller's
 * ResultCallback2, tagged with the request id given at construction. A fix arrives as result code
 * 6 with the Location as the only parameter. Status 1 becomes code 0 with no data, statuses 2 to 5
 * become code 3 carrying 0 and an ErrorRequest, and any other status sends nothing.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.nb.NBException;

class TrafficMapCallback implements LocationCallback {
    final TileMapLoader owner;
    final ResultCallback2 callback;
    final int requestId;

    TrafficMapCallback(TileMapLoader tileMapLoader, ResultCallback2 callback, int requestId) {
        owner = tileMapLoader;
        this.callback = callback;
        this.requestId = requestId;
    }

    // maps the location status code to a result or an error page
    @Override
    public void onLocationError(int status) {
        if (status == 1) {
            callback.onResult(requestId, 0, null);
        } else if (status == 2) {
            callback.onResult(requestId, 3, new Object[] {
                    0, new ErrorRequest(new NBException(1001)) });
        } else if (status == 3) {
            callback.onResult(requestId, 3, new Object[] {
                    0, new ErrorRequest(new NBException(1012)) });
        } else if (status == 4
                || status == 5) {
            // Statuses 4 and 5 share one NBException code, so the receiver cannot tell them apart.
            callback.onResult(requestId, 3, new Object[] {
                    0, new ErrorRequest(new NBException(1002)) });
        }
    }

    @Override
    public void onLocation(Location location) {
        callback.onResult(requestId, 6, new Object[] { location });
    }

}
