/*
 * Search task for an event detail screen that sends a typed location request, with this task as
 * the callback. When a cached result arrives, it either shows the no-results dialog or attaches
 * the current event's name, star rating and MPAA rating to the cache entry. It then passes the
 * entry's key on: to the map through an intent when the detail was opened from the map, otherwise
 * to the app context as request 8020. Dialog show and remove calls go straight to the activity.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.message.TypedLocationRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.EventContent;
import com.alvedor.SCHI535.R;

class EventDetailTask extends AsyncSearchTask {
    final DetailViewActivity activity;

    EventDetailTask(DetailViewActivity activity) {
        super(activity, activity.mainHandler);
        this.activity = activity;
    }

    @Override
    protected void startSearch() {
        // Request type 1008 is limited to six results.
        TypedLocationRequest request = new TypedLocationRequest(1008);
        request.setResultCount(6);
        AppContext ctx = AppContext.from(activity);
        ctx.sendRequest(8042,
                new Object[]{request}, this);
    }

    @Override
    protected void showDialog(int which) {
        activity.showDialog(which);
    }

    @Override
    protected void handleResult(int requestId, CallbackResult result) {
        // A key of -999 gets only the no-results dialog; nothing is cached or opened.
        int key = ((CacheEvent) result).getKey();
        if (key == -999)
            UiUtils.showConfirmDialog(activity, R.string.IDS_NO_RESULTS_FOUND,
                    0, R.string.IDS_OK);
        else {
            // The event data comes from the current screen's item, so that item must be an
            // EventContent.
            EventContent ec = (EventContent) activity.items.get(activity.currentScreen);
            String name = ec.getName();
            int starRating = ec.getRatingStar();
            String mpaaRating = ec.getMPAARating();
            CacheEntry entry = AppContext.from(activity).getCache().getEntry(key);
            // The extras are attached only when the cache still has an entry for the key; the
            // navigation below runs either way.
            if (entry != null) {
                entry.putExtra("MOVIE_NAME", name);
                entry.putExtra("MOVIE_RATING_STAR", Integer.valueOf(starRating));
                entry.putExtra("MOVIE_LEVEL", mpaaRating);
            }
            if (activity.openedFromMap) {
                Intent intent = new Intent();
                // The intent carries only the cache key and flags; the event details travel
                // through the cache entry extras set above.
                intent.putExtra("SEARCH_DETAIL_TYPE", 2);
                intent.putExtra("KEY_OF_CACHE", key);
                intent.putExtra("map_showpoi_single", false);
                intent.putExtra("from_map", true);
                AppNavigator.openMapWithIntent(activity, intent, null);
            } else {
                AppContext.from(activity).sendRequest(8020,
                        new Object[]{key}, null);
            }
        }
    }

    @Override
    protected void removeDialog(int which) {
        activity.removeDialog(which);
    }
}
