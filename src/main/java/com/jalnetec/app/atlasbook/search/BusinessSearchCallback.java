/*
 * Runs a business search for an AbsBusinessResultList by overriding three AsyncSearchTask hooks.
 * showLoading builds and shows the progress text. handleResult reads the CacheEvent key and either
 * keeps the user on the list with a no-results dialog or opens a BusinessResultList for that key.
 * cancelRequest sends request 8043.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.os.Handler;

import com.jalnetec.app.atlasbook.AppDefaults;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.PoiLocationRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

class BusinessSearchCallback extends AsyncSearchTask
{
    final AbsBusinessResultList  list;

    BusinessSearchCallback(AbsBusinessResultList list, Handler handler)
    {
        super(list, handler);
        this.list = list;
    }

    @Override
    protected void showLoading(byte status)
    {
        // The text is the status text followed by the ellipsis string, and it is kept in message
        // even when no dialog exists yet.
        message = (new StringBuilder()).append(getStatusText(status)).append(context.getString(R.string.IDS_ELLIPSIS)).toString();
        if (progressDialog != null)
            progressDialog.setMessage(message);
        showProgress(DIALOG_PROGRESS);
    }

    @Override
    protected void handleResult(int requestId, CallbackResult result)
    {
        // Both fields are reset before the key is checked, so they hold these values whichever
        // branch runs.
        list.moreAvailable = false;
        list.resultCount = 1;
        int key = ((CacheEvent)result).getKey();
        if (key == -999)
        {
            UiUtils.showConfirmDialog(list, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            // When there are no results, the sort flag goes back to AppDefaults.sortByDistance and
            // the list stays open.
            list.sortedByDistance = AppDefaults.sortByDistance;
            return;
        } else
        {
            list.useBusinessDialogs = false;
            // The extras pass the cache key, the sort state and the category name from this list's
            // own intent to the new list. ENABLE_BY_BING is added only when canSort is set.
            Intent intent = new Intent(AppContext.from(list).getContext(), BusinessResultList.class);
            intent.putExtra("KEY_OF_CACHE", key);
            if(list.canSort) intent.putExtra("ENABLE_BY_BING", true);
            intent.putExtra("SORTED_BY_DISTANCE", list.sortedByDistance);
            intent.putExtra("category_name", list.getIntent().getStringExtra("category_name"));
         
            AppContext.from(list).getContext().startActivity(intent);
            // This list closes only after the new list has been started.
            list.finish();
            return;
        }
    }

    @Override
    protected void cancelRequest()
    {
        // Cancelling sends request 8043 with a PoiLocationRequest of radius 6, with this task as
        // callback, and then clears useBusinessDialogs.
        PoiLocationRequest request = new PoiLocationRequest();
        request.setRadius(6);
        AppContext.from(list).sendRequest(8043, new Object[] {request}, this);
        list.useBusinessDialogs = false;
    }
}
