/*
 * Receives the outcome of the location request made by FuelSearchController.locateThenSearch. A
 * location turns the record in args[0] into a FuelLocationRequest at that position and sends it
 * back through the controller's dispatchCommand, while a failure becomes a result for the waiting
 * caller instead.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.FuelLocationRequest;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.nb.NBException;

// Runs the fuel search once the current location is known
class LocationSearchCallback implements LocationCallback {

    final FuelSearchController owner;
    final Object[] args;
    final int requestId;
    final ResultCallback2 sink;


    LocationSearchCallback(FuelSearchController owner, Object[] args, int requestId, ResultCallback2 sink) {
        this.owner = owner;
        this.args = args;
        this.requestId = requestId;
        this.sink = sink;
    }

    // Maps location status codes to results for the caller
    @Override
    public void onLocationError(int state) {
        // State 1 yields result code 0 with no data; states 2 to 5 yield code 3 with an
        // ErrorRequest wrapping NBException 1001, 1012, 1002 and 1002. Any other state sends
        // nothing, leaving the caller without a result.
        if (state == 1) {
            sink.onResult(requestId, 0, null);
        }
        else if (state == 2) {
            ErrorRequest errorRequest = new ErrorRequest(new NBException(1001));
            sink.onResult(requestId, 3, new Object[]{0, errorRequest});
        }
        else if (state == 3) {
            ErrorRequest errorRequest = new ErrorRequest(new NBException(1012));
            sink.onResult(requestId, 3, new Object[]{0, errorRequest});
        }
        else if (state == 4) {
            ErrorRequest errorRequest = new ErrorRequest(new NBException(1002));
            sink.onResult(requestId, 3, new Object[]{0, errorRequest});
        } 
        else if (state == 5) {
            ErrorRequest errorRequest = new ErrorRequest(new NBException(1002));
            sink.onResult(requestId, 3, new Object[]{0, errorRequest});
        }

    }

    @Override
    public void onLocation(Location location) {
        // args is the same array given to handleSearch, kept by reference, so its first element
        // must still be that SearchRecord.
        SearchRecord s = (SearchRecord) args[0];
        FuelLocationRequest lr = new FuelLocationRequest(location.getLatitude(), location.getLongitude(), s);
        owner.dispatchCommand(requestId, lr, sink);
    }
}
