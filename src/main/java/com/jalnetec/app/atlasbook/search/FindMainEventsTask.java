/*
 * Feature callback from the main list click listener that opens events on the main view.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class FindMainEventsTask extends FeatureHandler {
	final FindMainItemClickListener parent;
	FindMainEventsTask(FindMainItemClickListener listener) {
		super();
		parent=listener;
	}
	@Override
	public void apply() {
		parent.view.openEvents();
	}
}
