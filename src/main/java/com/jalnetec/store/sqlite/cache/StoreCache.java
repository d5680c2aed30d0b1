package com.jalnetec.store.sqlite.cache;

import com.jalnetec.pal.android.store.SqliteStoreFactory;

/**
 * The store singletons that outlive one session of the app. reset() drops them, committing any
 * open insert batch first, so the next session opens its stores with its own context.
 */
public final class StoreCache {

    private StoreCache() {
    }

    public static void reset() {
        SqliteStoreFactory.resetInstance();
    }
}
