/*
 * Fills the events card from a position: request puts the card's key and the location's
 * coordinates on a search record and sends it, and the reply publishes the results. getListCommand
 * names the command that opens the full list.
 */
package com.jalnetec.app.atlasbook.core.state;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.LocationStateController;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;

import java.util.HashMap;

/**
 * An events card: the events of its category around the position (8006), shown as their map by
 * index. Picking it opens the event list (8023).
 */
public class EventState extends CarouselState {

    public EventState(LocationStateController controller, String key) {
        super(controller, key);
    }

    @Override
    protected void request(Location location) {
        SearchRecord record = new SearchRecord();
        record.setName("");
        // The key the card was built with serves as the category whose events are searched.
        record.setCategoryCode(key);
        record.setSearchType(2);
        record.setLatitude(location.getLatitude());
        record.setLongitude(location.getLongitude());
        AppContext.getInstance().sendRequest(8006, new Object[] { record, Boolean.FALSE, Boolean.FALSE },
                new SearchReply() {
                    protected void onResults(CacheEntry entry) {
                        // A new HashMap copied from the entry's results is published, not the
                        // entry itself as the fuel and movie cards do, so later changes to the
                        // entry's map do not reach it.
                        publish(new HashMap(entry.getResults()));
                    }
                });
    }

    @Override
    protected int getListCommand() {
        return 8023;
    }
}
