/*
 * Stand-in for the outside SDK: the SDK's write-behind data cache. The stand-in servers write their stores at once, so a flush has nothing left to write.
 */
package com.jalnetec.data.cache.store;

import android.content.Context;

public class CacheManager {

    private static CacheManager instance;

    private CacheManager() {
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void flush() {
        // every stand-in store is written when it changes; nothing is pending here
    }
}
