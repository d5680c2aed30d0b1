package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchResultHandler;

/**
 * Receives a search run again from my searches (request 8063). A result saves the search to the
 * history again; one result opens its details, more results the result list (request 8066).
 */
class FindSearchListener extends SingleSearchResultHandler {
	final FindMySearchActivity owner;

	FindSearchListener(FindMySearchActivity owner, BaseActivity activity, Handler handler) {
		super(activity, handler);
		this.owner = owner;
	}

	@Override
	protected void showResults(int key, CacheEntry entry) {
		owner.saveLastSearch();
		super.showResults(key, entry);
	}
}
