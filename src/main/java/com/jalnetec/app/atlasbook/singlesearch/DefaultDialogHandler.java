package com.jalnetec.app.atlasbook.singlesearch;

import android.content.Intent;
import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;

/**
 * Receives the search of the single search screen (request 8063). Opened from the map, the map
 * shows the results; otherwise they open as SingleSearchResultHandler opens them.
 */
class DefaultDialogHandler extends SingleSearchResultHandler
{
    final SingleSearchActivity owner;

    DefaultDialogHandler(SingleSearchActivity owner, BaseActivity activity, Handler handler)
    {
        super(activity, handler);
        this.owner = owner;
    }

    /**
     * Nothing found covers no screen, so no stop lifts the lock of the pick that started the
     * search; it is lifted here, and the next search goes out.
     */
    @Override
    protected void showNoResults()
    {
        owner.clearItemSelection();
        super.showNoResults();
    }

    @Override
    protected void showResults(int key, CacheEntry entry)
    {
        if (!owner.fromMap) {
            super.showResults(key, entry);
            return;
        }
        entry.setPosition(0);
        Object first = entry.getResult(0);
        Place place = first instanceof POI ? ((POI) first).getPlace()
                : first instanceof Place ? (Place) first : null;
        Intent intent = owner.getIntent();
        intent.putExtra("KEY_OF_CACHE", key);
        intent.putExtra("SEARCH_DETAIL_TYPE", 12);
        intent.putExtra("map_showpoi_single", entry.getResults().size() == 1);
        intent.putExtra("map_original_keyword", owner.getSearchTextValue());
        AppNavigator.openMapWithIntent(owner, intent, place);
    }
}
