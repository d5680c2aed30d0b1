/*
 * Connects FindEventsView to AsyncSearchTask for event searches. It starts a typed location
 * request for six results, shows and removes dialogs on the view, and routes the finished search.
 * Key -999 shows the no-results dialog. Otherwise the cached entry is tagged with the chosen day
 * and time, then opened either as an event detail or through a follow-up request.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.TypedLocationRequest;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

class FindEventsDialogHandler extends AsyncSearchTask {
	final FindEventsView view;
	FindEventsDialogHandler(FindEventsView eventsView) {
		super(eventsView, eventsView.handler);
		view=eventsView;
	}
	@Override
	protected void startSearch() {
		TypedLocationRequest request=new TypedLocationRequest(1005);
		request.setResultCount(6);
		AppContext.getInstance(view).request(8044, new Object[]{request}, this);
	}
	@Override
	protected void showDialog(int id) {
		view.showDialog(id);
	}
	@Override
	protected void handleResult(int requestId, CallbackResult result) {
		int cacheKey=((CacheEvent)result).getKey();
		if(cacheKey==-999) {
			UiUtils.showConfirmDialog(view, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
		} else {
            CacheEntry entry = AppContext.getInstance(view).getCache().getEntry(cacheKey);
            // 127 stays as the type when the cache has no entry, so the detail branch is skipped
            // and the follow-up request is sent.
            byte type = 127;
            if(entry!=null){
            	entry.putExtra("EVENT_SEARCH_DAY", view.eventWizard.getStartText());
            	entry.putExtra("EVENT_SEARCH_TIME", Long.valueOf(view.eventWizard.calendar.getTimeInMillis()));
        	    type=entry.getType();
            }
            // Only a type 6 entry reached from the map opens the event detail directly by its
            // cache key.
            if(view.fromMap && type == 6){
            	Intent intent = new Intent();
				intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_EVENT);
				intent.putExtra("KEY_OF_CACHE", cacheKey);
				intent.putExtra("map_showpoi_single", false);
				AppNavigator.openPlaceWithIntent(view, intent, null);
            } else {
            	AppContext.getInstance(view).request(8023, new Object[]{Integer.valueOf(cacheKey), view.eventWizard.getStartText(), null, Boolean.valueOf(view.fromMap)}, null);
            }
		}
	}
	@Override
	protected void removeDialog(int id) {
		view.removeDialog(id);
	}
}
