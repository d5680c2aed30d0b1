/*
 * Waits for a location fix on behalf of BusinessSearchController and then starts the deferred
 * business search. On success it writes the position into the search record and passes a request
 * to the owner's handleCommand; on failure it reports a status code to the callback.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.app.atlasbook.core.message.PoiLocationRequest;
import com.jalnetec.nb.NBException;

class PoiLocationCallback implements LocationCallback {

  final int commandId;


  final Object[] args;

  final ResultCallback2 callback;

  final boolean byDistance;
  final BusinessSearchController owner;

  PoiLocationCallback(BusinessSearchController owner, Object[] args, boolean byDistance, int commandId,
      ResultCallback2 callback) {
    this.owner = owner;
    this.args = args;
    this.byDistance = byDistance;
    this.commandId = commandId;
    this.callback = callback;
  }

  @Override
  public void onLocationError(int status) {
    // Status 1 reports code 0 with no payload. Statuses 2, 3, 4 and 5 report code 3 with an error
    // carrying 1001, 1012, 1002 and 1002. Any other status produces no callback.
    if (status == 1) {
      callback.onResult(commandId, 0, null);
    } else if (status == 2) {
      callback.onResult(commandId, 3, new Object[]{
          0,
          new ErrorRequest(new NBException(1001))});
    } else if (status == 3) {
      callback.onResult(commandId, 3,
          new Object[]{0,
              new ErrorRequest(new NBException(1012))});
    } else if (status == 4) {
      callback.onResult(commandId, 3,
          new Object[]{0,
              new ErrorRequest(new NBException(1002))});
    } else if (status == 5) {
      callback.onResult(commandId, 3,
          new Object[]{0,
              new ErrorRequest(new NBException(1002))});
    }
  }

  @Override
  public void onLocation(Location location) {
    // The record in args[0] is updated in place and becomes the owner's last request, so later
    // sort and name searches reuse this position.
    SearchRecord record = (SearchRecord) args[0];
    record.setLatitude(location.getLatitude());
    record.setLongitude(location.getLongitude());
    owner.lastRequest = record;
    final PoiLocationRequest request = new PoiLocationRequest(location.getLatitude(),
        location.getLongitude(), record);
    if (byDistance) {
      request.setRadius(3);
    }
    owner.handleCommand(commandId, request, callback);
  }
}
