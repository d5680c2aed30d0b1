package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.messages.SearchResultItem;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * Runs the chosen saved search once local search is available in the region.
 */
class LocationSearchListener extends FeatureHandler {
	final FindMySearchActivity activity;
	final SearchResultItem selectedResult;

	LocationSearchListener(FindMySearchActivity activity, SearchResultItem selectedResult) {
		this.activity = activity;
		this.selectedResult = selectedResult;
	}

	@Override
	public void apply() {
		activity.startFindSearch(selectedResult);
	}
}
