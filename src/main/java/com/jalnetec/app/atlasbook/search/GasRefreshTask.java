package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Asks for the next gas stations of the list's search (request 8015). They are added to the
 * cache entry, which updates the list.
 */
class GasRefreshTask implements Runnable {
    final GasResultList list;

    GasRefreshTask(GasResultList list) {
        this.list = list;
    }

    public void run() {
        list.dialogFactory.setActive(true);
        AppContext.getInstance(list).sendRequest(8015,
                new Object[] { Integer.valueOf(list.cacheKey) }, list.dialogFactory);
    }
}
