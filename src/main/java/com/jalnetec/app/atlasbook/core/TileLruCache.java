package com.jalnetec.app.atlasbook.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map keeps access order, so the entry evicted past the configured size is the one least
 * recently read.
 */
class TileLruCache extends LinkedHashMap {
    private final int configuredSize = Integer.parseInt(AppContext.getInstance().getConfig().getProperties().getProperty(18));
    final TileMapLoader owner;

    TileLruCache(TileMapLoader instance) {
        super(16, 0.75f, true);
        owner = instance;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        if (size() > configuredSize) {
            return true;
        }
        return false;
    }
}
