package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.CacheListener;

/**
 * Passes cache changes to the list on its UI thread, since the cache may be changed from another
 * thread.
 */
class CacheListenerImpl implements CacheListener {
    final AbsResultListActivity list;

    CacheListenerImpl(AbsResultListActivity list) {
        this.list = list;
    }

    public void onCacheChanged(int type) {
        list.runOnUiThread(new Runnable() {
            public void run() {
                list.onCacheChanged();
            }
        });
    }
}
