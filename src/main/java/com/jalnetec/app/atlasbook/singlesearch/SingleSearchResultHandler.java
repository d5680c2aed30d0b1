/*
 * Turns a cache-event answer into the next screen: the event's key looks up the cached entry, and
 * its result count chooses either the no-results dialog or openResults. Subclasses change
 * showResults or showNoResults, and cancel stops a running search only while the handler is active
 * but always removes the progress dialog.
 */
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
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

/**
 * Receives a single search (request 8063; cancelled with request 8065). Nothing found goes to
 * showNoResults, anything else to showResults, whose default opens them (see openResults).
 */
public abstract class SingleSearchResultHandler extends SingleSearchDialogHandler
{
    protected SingleSearchResultHandler(BaseActivity activity, Handler handler)
    {
        super(activity, handler);
    }

    @Override
    public void cancel()
    {
        // The handler is marked inactive before the stop request is sent, so a second cancel sends
        // no second request.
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
        // Key -999 skips the cache lookup and counts as nothing found, as do a missing entry and
        // an empty result list.
        CacheEntry entry = key == -999 ? null
                : AppContext.getInstance().getSearchCache().getEntry(key);
        if (entry == null || entry.getResults().size() == 0) {
            showNoResults();
        } else {
            showResults(key, entry);
        }
    }

    protected void showNoResults()
    {
        UiUtils.showConfirmDialog(activity, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
    }

    protected void showResults(int key, CacheEntry entry)
    {
        openResults(key, entry, false);
    }

    /**
     * One result opens its details (type 12), more results the result list (request 8066).
     */
    protected final void openResults(int key, CacheEntry entry, boolean fromMap)
    {
        // With one result, position 0 is set first so the detail screen shows that entry; with,
        // say, 5 results, the list request is sent with no callback.
        if (entry.getResults().size() == 1) {
            entry.setPosition(0);
            Intent intent = new Intent(activity, DetailViewActivity.class);
            intent.putExtra("SEARCH_DETAIL_TYPE", 12);
            intent.putExtra("KEY_OF_CACHE", key);
            intent.putExtra("from_map", fromMap);
            activity.startActivity(intent);
        } else {
            AppContext.getInstance().sendRequest(8066, new Object[] { Integer.valueOf(key), null,
                    null, "", Boolean.FALSE, Boolean.valueOf(fromMap) }, null);
        }
    }
}
