package com.jalnetec.app.atlasbook.core.result;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

/**
 * Tells a caller where its results were cached: the key of the cache entry, or the no-cache
 * value (-999) when the reply held nothing.
 */
public class CacheEvent implements CallbackResult {

    private final int key;

    public CacheEvent(int key) {
        this.key = key;
    }

    @Override
    public int getType() {
        return 1020;
    }

    public int getKey() {
        return key;
    }

    /* The key of the cache entry, under the names its receivers read it. */

    public int getCacheKey() {
        return getKey();
    }

    public int getCacheId() {
        return getKey();
    }

    public int getResultId() {
        return getKey();
    }

    public int getCode() {
        return getKey();
    }

    public int getEventId() {
        return getKey();
    }
}
