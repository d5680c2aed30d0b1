package com.jalnetec.app.atlasbook.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The default constructor keeps insertion order, so the entry evicted after 256 is the first one
 * inserted, not the one least recently read.
 */
class TileLruCache extends LinkedHashMap {
    private final int configuredSize = Integer.parseInt(AppContext.getInstance().getConfig().getProperties().getProperty(18));
    final TileMapLoader owner;

    TileLruCache(TileMapLoader instance) {
        super();
        owner = instance;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        if (size() > 256) {
            return true;
        }
        return false;
    }
}
