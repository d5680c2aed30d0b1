package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.message.ParkingLocationRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchDialogHandler;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

/**
 * Receives a search run again from my searches (request 8063). A result saves the search to the
 * history again; one result opens its details, more results the result list (request 8066).
 */
class FindSearchListener extends SingleSearchDialogHandler {
	final FindMySearchActivity owner;

	FindSearchListener(FindMySearchActivity owner, BaseActivity activity, Handler handler) {
		super(activity, handler);
		this.owner = owner;
	}

	@Override
	public void cancel() {
		if (isActive()) {
			setActive(false);
			AppContext.getInstance(owner).sendRequest(8065,
					new Object[] { new ParkingLocationRequest() }, this);
		}
		removeDialog(DIALOG_PROGRESS);
	}

	@Override
	protected void handleResult(int requestId, CallbackResult result) {
		int key = ((CacheEvent) result).getKey();
		CacheEntry entry = key == -999 ? null
				: AppContext.getInstance(owner).getSearchCache().getEntry(key);
		if (entry == null || entry.getResults().size() == 0) {
			UiUtils.showConfirmDialog(owner, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
			return;
		}
		owner.finish2();
		if (entry.getResults().size() == 1) {
			entry.setPosition(0);
			Intent intent = new Intent(owner, DetailViewActivity.class);
			intent.putExtra("SEARCH_DETAIL_TYPE", 12);
			intent.putExtra("KEY_OF_CACHE", key);
			owner.startActivity(intent);
		} else {
			AppContext.getInstance(owner).sendRequest(8066, new Object[] { Integer.valueOf(key),
					null, null, "", Boolean.FALSE, Boolean.FALSE }, null);
		}
	}
}
