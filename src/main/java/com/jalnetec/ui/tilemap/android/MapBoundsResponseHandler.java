package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.util.LogHelper;

/**
 * Reply to the traffic request for the map area. On success (type 6) data[1] holds the cache key
 * of the incidents found, which are then put on the map; an error (type 3) is only logged.
 */
class MapBoundsResponseHandler implements ResultCallback2 {
    final MapBoundsRequestTask task;

    MapBoundsResponseHandler(MapBoundsRequestTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int requestId, int type, Object[] data) {
        if (type == 6 && data != null && data.length > 1 && data[1] instanceof CacheEvent) {
            this.task.control.mapView.showTrafficIncidents(((CacheEvent) data[1]).getKey());
        } else if (type == 3) {
            LogHelper.Logger.error(this, "traffic request for the map area failed");
        }
    }
}
