package com.jalnetec.app.atlasbook.core.state;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.LocationStateController;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * One card of the home carousel (weather, fuel, movies, events, tips, roadside help). For each
 * position the state machine reaches, the card asks for its data; the answer goes into the
 * carousel's values and to the carousel (4008 with the key and the value), and the state machine
 * moves on to the next card. A card whose data cannot be had is skipped.
 */
public abstract class CarouselState {

    protected final LocationStateController controller;

    /** The carousel item this card shows, e.g. "CAROUSEL_VALUE_WEATHER". */
    protected final String key;

    /** The cache key of the last answer; -1 before the first. */
    protected int cacheKey = -1;

    private Location location;

    private volatile boolean cancelled;

    /** Counts the requests; a reply made for an earlier one is ignored. */
    private volatile int generation;

    protected CarouselState(LocationStateController controller, String key) {
        this.controller = controller;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** Two cards match when they are of one kind for one carousel item. */
    public boolean matches(CarouselState other) {
        return other != null && other.getClass() == getClass() && key.equals(other.key);
    }

    /** Asks for the card's data at this position. */
    public void update(Location location) {
        this.location = location;
        this.generation++;
        this.cancelled = false;
        request(location);
    }

    /** Drops the request under way: its answer will be ignored. */
    public void cancel(ResultCallback2 callback) {
        cancelled = true;
        if (callback != null) {
            callback.onResult(0, 0, null);
        }
    }

    /**
     * The user picked the card: the list behind it opens (when the card has one), for the
     * region given.
     */
    public void execute(ResultCallback2 callback, String region) {
        int command = getListCommand();
        if (command != 0 && cacheKey >= 0) {
            AppContext.getInstance().sendRequest(command, new Object[] { Integer.valueOf(cacheKey) }, callback);
        }
    }

    /** Starts the request for the card's data; the answer goes to publish or skip. */
    protected abstract void request(Location location);

    /** The command that opens the card's list; 0 for none. */
    protected int getListCommand() {
        return 0;
    }

    /** The card's data arrived: it is shown, and the next card runs. */
    protected final void publish(Object value) {
        if (cancelled) {
            return;
        }
        controller.putCarouselValue(key, value);
        ResultCallback2 listener = controller.getListener();
        if (listener != null) {
            listener.onResult(4008, 6, new Object[] { key, value });
        }
        controller.onStateAdvanced(location);
    }

    /** The card has nothing to show now; the next card runs. */
    protected final void skip() {
        if (!cancelled) {
            controller.onStateAdvanced(location);
        }
    }

    /**
     * The answer of a search request: status 6 brings the cache key of the results, 0, 3 and 5
     * end the request without them.
     */
    protected abstract class SearchReply implements ResultCallback2 {

        private final int generation = CarouselState.this.generation;

        public void onResult(int requestId, int status, Object[] data) {
            if (generation != CarouselState.this.generation) {
                return;
            }
            if (status == 6) {
                int key = data != null && data.length > 1 && data[1] instanceof CacheEvent
                        ? ((CacheEvent) data[1]).getKey() : -1;
                CacheEntry entry = key < 0 ? null : AppContext.getInstance().getSearchCache().getEntry(key);
                if (entry == null || entry.getResults().isEmpty()) {
                    skip();
                } else {
                    cacheKey = key;
                    onResults(entry);
                }
            } else if (status == 0 || status == 3 || status == 5) {
                Logger.debug(CarouselState.this, key + " ended with status " + status);
                skip();
            }
        }

        protected abstract void onResults(CacheEntry entry);
    }
}
