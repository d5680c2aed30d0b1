package com.jalnetec.app.atlasbook.singlesearch;

import android.content.Intent;
import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.SearchType;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.ParkingLocationRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;

/**
 * Receives the search started by the box. Nothing found shows the box's toast; one result opens
 * its details, more results the result list (request 8066).
 */
class SearchBoxDialogHandler extends SingleSearchDialogHandler
{
    final SingleSearchBox box;

    SearchBoxDialogHandler(SingleSearchBox box, BaseActivity activity, Handler handler)
    {
        super(activity, handler);
        this.box = box;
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
        if (box.searchListener != null) {
            box.searchListener.onSearchFinished();
        }
        if (entry == null || entry.getResults().size() == 0) {
            box.showErrorToast();
            return;
        }
        AppContext.getInstance().getSearchHistory().record(SearchType.SINGLE_SEARCH, box.getText());
        if (entry.getResults().size() == 1) {
            entry.setPosition(0);
            Intent intent = new Intent(activity, DetailViewActivity.class);
            intent.putExtra("SEARCH_DETAIL_TYPE", 12);
            intent.putExtra("KEY_OF_CACHE", key);
            intent.putExtra("from_map", box.fromMap);
            activity.startActivity(intent);
        } else {
            AppContext.getInstance().sendRequest(8066, new Object[] { Integer.valueOf(key), null,
                    null, "", Boolean.FALSE, Boolean.valueOf(box.fromMap) }, null);
        }
    }
}
