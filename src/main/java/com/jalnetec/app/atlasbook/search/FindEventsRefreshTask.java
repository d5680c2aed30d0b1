package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

/**
 * Rebuilds and updates the events views.
 */
class FindEventsRefreshTask extends FeatureHandler {
	final FindEventsView view;
	FindEventsRefreshTask(FindEventsView eventsView) {
		super();
		view=eventsView;
	}
	@Override
	public void apply() {
		view.initViews();
		view.updateViews();
	}
}
