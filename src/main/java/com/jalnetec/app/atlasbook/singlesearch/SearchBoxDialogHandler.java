package com.jalnetec.app.atlasbook.singlesearch;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.SearchType;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

/**
 * Receives the search started by the box. Nothing found says so (see SingleSearchResultHandler);
 * a result is kept in the search history and opened as the box was (from the map or not).
 */
class SearchBoxDialogHandler extends SingleSearchResultHandler
{
    final SingleSearchBox box;

    SearchBoxDialogHandler(SingleSearchBox box, BaseActivity activity, Handler handler)
    {
        super(activity, handler);
        this.box = box;
    }

    @Override
    protected void handleResult(int requestId, CallbackResult result)
    {
        if (box.searchListener != null) {
            box.searchListener.onSearchFinished();
        }
        super.handleResult(requestId, result);
    }

    @Override
    protected void showResults(int key, CacheEntry entry)
    {
        AppContext.getInstance().getSearchHistory().record(SearchType.SINGLE_SEARCH, box.getText());
        openResults(key, entry, box.fromMap);
    }
}
