package com.jalnetec.app.atlasbook.singlesearch;

import android.content.Intent;
import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.ParkingLocationRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

/**
 * Receives the search of the single search screen (request 8063). One result opens its details,
 * more results the result list (request 8066); opened from the map, the map shows them instead.
 */
class DefaultDialogHandler extends SingleSearchDialogHandler
{
    final SingleSearchActivity owner;

    DefaultDialogHandler(SingleSearchActivity owner, BaseActivity activity, Handler handler)
    {
        super(activity, handler);
        this.owner = owner;
    }

    @Override
    public void cancel()
    {
        if (isActive()) {
            setActive(false);
            AppContext.getInstance().sendRequest(8065,
                    new Object[] { new ParkingLocationRequest() }, this);
        }
        removeDialog(DIALOG_PROGRESS);
    }

    @Override
    protected void handleResult(int requestId, CallbackResult result)
    {
        int key = ((CacheEvent) result).getKey();
        CacheEntry entry = key == -999 ? null
                : AppContext.getInstance().getSearchCache().getEntry(key);
        if (entry == null || entry.getResults().size() == 0) {
            UiUtils.showConfirmDialog(owner, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        }
        int count = entry.getResults().size();
        entry.setPosition(0);
        if (owner.fromMap) {
            Object first = entry.getResult(0);
            Place place = first instanceof POI ? ((POI) first).getPlace()
                    : first instanceof Place ? (Place) first : null;
            Intent intent = owner.getIntent();
            intent.putExtra("KEY_OF_CACHE", key);
            intent.putExtra("SEARCH_DETAIL_TYPE", 12);
            intent.putExtra("map_showpoi_single", count == 1);
            intent.putExtra("map_original_keyword", owner.getSearchTextValue());
            AppNavigator.openMapWithIntent(owner, intent, place);
        } else if (count == 1) {
            Intent intent = new Intent(owner, DetailViewActivity.class);
            intent.putExtra("SEARCH_DETAIL_TYPE", 12);
            intent.putExtra("KEY_OF_CACHE", key);
            owner.startActivity(intent);
        } else {
            AppContext.getInstance().sendRequest(8066, new Object[] { Integer.valueOf(key), null,
                    null, "", Boolean.FALSE, Boolean.FALSE }, null);
        }
    }
}
