/*
 * Clearing the business search turns category mode back on and resets the search box's searching
 * state.
 */
package com.jalnetec.app.atlasbook.search;


class FindBusinessClearHandler implements SearchClearListener {
	final FindBusinessView view;
	FindBusinessClearHandler(FindBusinessView businessView) {
		view=businessView;
	}
	@Override
	public void onClear() {
		view.categoryActive=true;
		view.searchBox.clearSearching();
	}
}
