package com.jalnetec.app.atlasbook.search;

/**
 * Shows the exit dialog of my searches.
 */
class ExitClickListener implements Runnable {
	final FindMySearchActivity activity;

	ExitClickListener(FindMySearchActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.showDialog(3927450);
	}
}
