/*
 * Handles the result of an event summary search for EventSummaryResultList. showLoading updates
 * the progress text. handleResult turns the CacheEvent key into a no-results dialog, a map view of
 * the cached events, or request 8023 with a category name and a date label. cancelRequest sends
 * request 8044 to list.dialogHelper.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.TypedLocationRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

class SummarySearchCallback extends AsyncSearchTask
{
    final EventSummaryResultList  list;

    SummarySearchCallback(EventSummaryResultList list, Handler handler)
    {
        super(list, handler);
        this.list = list;
    }

    @Override
    protected void showLoading(byte status)
    {
        // The message is kept in message even when no dialog exists yet. The dialog is
        // updated only if one is showing.
        message = (new StringBuilder()).append(getStatusText(status)).append(context.getString(R.string.IDS_ELLIPSIS)).toString();
        if (progressDialog != null)
            progressDialog.setMessage(message);
        showProgress(DIALOG_PROGRESS);
    }

    @Override
    protected void handleResult(int requestId, CallbackResult result)
    {
        CategoryNode category;
        String categoryName;
        long eventTime;
        String dateLabel;
        // For key -999, only the no-results dialog is shown.
        int key = ((CacheEvent)result).getKey();
        if (key == -999)
        {
            UiUtils.showConfirmDialog(list, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        }
        // The category name comes from the category manager when it knows the code, and otherwise
        // from the summary's own category.
        category = AppContext.from(list).getCategoryManager().getCategoryByCode(list.summary.getCategory().getCode());
        if (category != null)
            categoryName = category.getName();
        else
            categoryName = list.summary.getCategory().getName();
        // The summary time is shifted by its UTC offset before the today check and before the date
        // is formatted.
        eventTime = AddressFormatter.toLocalTime(list.summary.getTime(), (int)list.summary.getUtcOffset());
        if (list.isToday(eventTime))
            dateLabel = list.getString(R.string.IDS_TODAY);
        else
            dateLabel = AddressFormatter.formatDate(eventTime);
        
        // When the list was opened from the map, the map opens with the cache key and
        // map_showpoi_single set to false, and the name and date are not sent.
        if(list.openedFromMap)
        {
        	Intent intent = new Intent();
        	intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_EVENT);
        	
        	intent.putExtra("KEY_OF_CACHE", key);
        	intent.putExtra("map_showpoi_single", false);
        	AppNavigator.openMapWithIntent(list, intent, null);
        	return;
        }
        
        // openedFromMap is always false here, because the true case has already returned.
        AppContext.from(list).sendRequest(8023, new Object[] {
            Integer.valueOf(key), categoryName, dateLabel, Boolean.valueOf(list.openedFromMap)
        }, null);
        return;
    }

    @Override
    protected void cancelRequest()
    {
        // Cancelling builds a TypedLocationRequest with 1005 and a result count of 6.
        TypedLocationRequest request = new TypedLocationRequest(1005);
        request.setResultCount(6);
        AppContext.from(list).sendRequest(8044, new Object[] {
            request
        }, list.dialogHelper);
    }
}
