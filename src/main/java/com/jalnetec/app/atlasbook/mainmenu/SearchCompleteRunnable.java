/*
 * Carries the search callback to the UI thread after a location result; run performs no work.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class SearchCompleteRunnable implements Runnable {

	final SearchResultCallback callback;
	
	SearchCompleteRunnable(SearchResultCallback callback) {
		this.callback = callback;
	}
	
	public void run() {
    }
}
