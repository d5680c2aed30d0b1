/*
 * Fills the movie card from a position: request puts the location's coordinates on a search
 * record, sends that record as the only argument, and the reply publishes the cache entry as it
 * came.
 */
package com.jalnetec.app.atlasbook.core.state;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.LocationStateController;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;

/**
 * The movie card: the movies showing around the position (8017), shown from their cache entry.
 * Picking it opens the theatre list (8020).
 */
public class MovieState extends CarouselState {

    public MovieState(LocationStateController controller, String key) {
        super(controller, key);
    }

    @Override
    protected void request(Location location) {
        SearchRecord record = new SearchRecord();
        record.setName("");
        record.setSearchType(2);
        record.setLatitude(location.getLatitude());
        record.setLongitude(location.getLongitude());
        // Unlike the event search, no category code is set and no extra flags follow the record.
        AppContext.getInstance().sendRequest(8017, new Object[] { record }, new SearchReply() {
            protected void onResults(CacheEntry entry) {
                publish(entry);
            }
        });
    }

    @Override
    protected int getListCommand() {
        return 8020;
    }
}
