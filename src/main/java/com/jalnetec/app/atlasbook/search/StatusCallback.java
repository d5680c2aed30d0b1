/*
 * Tracks loading of one detail screen identified by a cache index. Running it sends request 8060
 * with the activity's cache key and the index. requestDetail sends request 8061 with a null
 * argument. Both report back to onResult, where statuses 0, 4 and 3 are only logged. On status 6,
 * the CacheEvent names a cache key. If the key is not -999, the entry exists and the index is
 * still the current screen, the screen state is updated and a FillScreenTask refills the view.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.util.LogHelper;

class StatusCallback implements ResultCallback2, Runnable {
         final DetailViewActivity activity;
         int cacheIndex ;

         public StatusCallback(DetailViewActivity activity, int cacheIndex) {
             this.activity = activity;
             this.cacheIndex = cacheIndex;
         }

         public void requestDetail() {
             AppContext.getInstance().sendRequest(8061,
                     new Object[]{null}, this);
         }

         @Override
         public void onResult(int command, int status, Object[] data) {
             LogHelper.Logger.debug(this, "onStatusChanged: " + cacheIndex + "; " + status);

             switch (status) {
                 case 0:
                     LogHelper.Logger.debug(this, "onStatusChanged(STATUS_CANCELED): " + cacheIndex);
                     break;
                 case 4:
                     LogHelper.Logger.debug(this, "onStatusChanged(STATUS_START): " + cacheIndex);
                     break;
                 case 3:
                     LogHelper.Logger.warn(this, "onStatusChanged(STATUS_ERROR): " + cacheIndex);
                     break;
                 case 6:
                     LogHelper.Logger.debug(this, "onStatusChanged(STATUS_GET_RESULT): " + cacheIndex);
                     // The event is read from data[1], so a status 6 result needs at least two
                     // slots.
                     CacheEvent event = (CacheEvent) data[1];
                     int key = event.getKey();
                     if (key != -999) {
                         CacheEntry entry = AppContext.from(activity).getCache().getEntry(key);
                         if (entry != null) {
                             LogHelper.Logger.debug(this, "currentScreen: "
                                     + activity.currentScreen);
                             // Each callback is bound to one index, so results for a screen that
                             // is no longer current are dropped here.
                             if (cacheIndex == activity.currentScreen) {
                                 activity.updateScreenState(cacheIndex);
                                 // The fill goes through runOnUiThread, so it runs on the UI
                                 // thread whichever thread delivers this result.
                                 activity.runOnUiThread(new FillScreenTask(this));
                             }
                         }
                     }
                     break;
             }
         }

         public void run() {
             AppContext.getInstance().sendRequest(8060,
                     new Object[]{activity.cacheKey, cacheIndex}, this);
         }
    }
