package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

/**
 * The business search of a request from another app. Without a location it is the search the
 * request asked for, and its results open as usual. With one, it looks the location's text up:
 * the first result's coordinates complete the location, and with dispatchWhenDone the request is
 * carried out.
 */
class LocationInfoListener implements ResultCallback2 {
    final App2AppRequestHandler controller;
    final Location location;
    final boolean dispatchWhenDone;
    private final AppRequestCallback results;

    LocationInfoListener(App2AppRequestHandler controller, Location location, boolean dispatchWhenDone) {
        this.controller = controller;
        this.location = location;
        this.dispatchWhenDone = dispatchWhenDone;
        this.results = new AppRequestCallback(controller);
    }

    @Override
    public void onResult(int requestId, int status, Object[] data) {
        if (location == null || status == 4) {
            results.onResult(requestId, status, data);
            return;
        }
        if (status == 6) {
            DialogHelper.dismiss();
            if (data == null || data.length != 2) {
                return;
            }
            CacheEntry entry = AppContext.getServices().getCache().getCacheEntry(((CacheEvent) data[1]).getKey());
            Object first = entry == null || entry.getResults().isEmpty() ? null : entry.getResults().get(0);
            Place place = first instanceof POI ? ((POI) first).getPlace() : first instanceof Place ? (Place) first : null;
            if (place == null || place.getLocation() == null) {
                controller.showRequestError(controller.context.getString(R.string.IDS_NO_RESULTS_FOUND), data);
                return;
            }
            location.setLatitude(place.getLocation().getLatitude());
            location.setLongitude(place.getLocation().getLongitude());
            if (dispatchWhenDone) {
                controller.dispatchCommand();
            }
        } else if (status == 3 || status == 5) {
            DialogHelper.dismiss();
            controller.showRequestError(controller.context.getString(R.string.IDS_NO_RESULTS_FOUND), data);
        }
    }
}
