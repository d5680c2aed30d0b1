package com.jalnetec.app.atlasbook.search;

/**
 * Told when the typed search gives way to a category search.
 */
interface SearchClearListener {
	void onClear();
}
