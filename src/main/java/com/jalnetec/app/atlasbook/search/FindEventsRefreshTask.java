package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * Starts the events search once events are available in the region.
 */
class FindEventsRefreshTask extends FeatureHandler {
	final FindEventsView view;
	FindEventsRefreshTask(FindEventsView eventsView) {
		super();
		view=eventsView;
	}
	@Override
	public void apply() {
		view.startSearch();
	}
}
