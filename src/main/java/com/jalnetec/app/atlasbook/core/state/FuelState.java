/*
 * Fills the fuel card from a position: request wraps a search record holding the location's
 * coordinates in a fuel request and sends it, and the reply publishes the whole cache entry.
 * getListCommand names the list command used when the card is picked.
 */
package com.jalnetec.app.atlasbook.core.state;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.LocationStateController;
import com.jalnetec.app.atlasbook.core.message.FuelLocationRequest;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;

/**
 * The fuel card: the stations around the position (8002), shown from their cache entry.
 * Picking it opens the station list (8014).
 */
public class FuelState extends CarouselState {

    public FuelState(LocationStateController controller, String key) {
        super(controller, key);
    }

    @Override
    protected void request(Location location) {
        SearchRecord record = new SearchRecord();
        record.setSearchType(2);
        record.setLatitude(location.getLatitude());
        record.setLongitude(location.getLongitude());
        // The coordinates go in twice, once on the record and once as the request's own latitude
        // and longitude.
        FuelLocationRequest request = new FuelLocationRequest(location.getLatitude(), location.getLongitude(), record);
        request.setFuelType(0);
        AppContext.getInstance().sendRequest(8002, new Object[] { request }, new SearchReply() {
            protected void onResults(CacheEntry entry) {
                // The cache entry is published as it arrived, with no copy made.
                publish(entry);
            }
        });
    }

    @Override
    protected int getListCommand() {
        return 8014;
    }
}
