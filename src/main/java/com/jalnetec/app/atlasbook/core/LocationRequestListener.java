/*
 * Waits for the device fix that FacebookManager.requestLocation asked for, holding the original
 * update arguments, callback and request id. Location errors become results on the stored callback
 * directly, while a successful fix starts a place lookup whose answer is handled by
 * PlaceLookupCallback, which reaches back here for those arguments.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.nb.NBException;

class LocationRequestListener implements LocationCallback {

    final FacebookManager owner;
    
    final Object[] args;
    final ResultCallback2 callback;
    final int requestCode;
    
    LocationRequestListener(FacebookManager owner, Object[] args, ResultCallback2 callback, int requestCode) {
        this.owner = owner;
        this.args = args;
        this.callback = callback;
        this.requestCode = requestCode;
    }
    
    @Override
    public void onLocationError(int status) {
        // Status 1 maps to result status 0 with no data, statuses 2 to 5 map to status 3 with an
        // ErrorRequest, and 4 and 5 share one NBException code; any other status produces no
        // callback, so the caller hears nothing.
        if (status == 1) {
            callback.onResult(requestCode, 0, null);
        } else if (status == 2) {
            NBException ex = new NBException(
                    1001);
            callback.onResult(requestCode, 3,
                         new Object[] {
                            0,
                            new ErrorRequest(ex)
                         });
        } else if (status == 3) {
            NBException ex = new NBException(
                    1012);
            callback.onResult(requestCode, 3,
                         new Object[] {
                            0,
                            new ErrorRequest(ex)
                         });
        } else if (status == 4) {
            NBException ex = new NBException(
                    1002);
            callback.onResult(requestCode, 3,
                         new Object[] {
                            0,
                            new ErrorRequest(ex)
                         });
        } else if (status == 5) {
            NBException ex = new NBException(
                    1002);
            callback.onResult(requestCode, 3,
                         new Object[] {
                            0,
                            new ErrorRequest(ex)
                         });
        }
    }

    @Override
    public void onLocation(Location location) {
        com.jalnetec.nb.data.Location nbLoc = new com.jalnetec.nb.data.Location();
        nbLoc.setType(4);
        nbLoc.setLatitude(location.getLatitude());
        nbLoc.setLongitude(location.getLongitude());

        // look up a place for the current coordinates
        owner.locationPending = true;
        // Only the raw latitude and longitude are sent, and the answer goes to PlaceLookupCallback
        // rather than to the original callback.
        AppContext.getInstance().request(8001,
                new Object[] { location.getLatitude(), location.getLongitude() }, new PlaceLookupCallback(this));
    }

}
