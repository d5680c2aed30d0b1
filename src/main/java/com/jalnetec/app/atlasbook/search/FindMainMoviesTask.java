/*
 * Feature callback from the main list click listener that opens movies on the main view.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class FindMainMoviesTask extends FeatureHandler {
	final FindMainItemClickListener parent;
	FindMainMoviesTask(FindMainItemClickListener listener) {
		super();
		parent=listener;
	}
	@Override
	public void apply() {
		parent.view.openMovies();
	}
}
