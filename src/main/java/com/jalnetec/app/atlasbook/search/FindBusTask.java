package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;

/**
 * Sends a search from my searches (request 8063) off the UI thread. The screen's search listener
 * becomes its running task, which gets the answers and builds the dialogs.
 */
class FindBusTask extends Thread {
	final FindMySearchActivity activity;
	final SearchOptions options;

	FindBusTask(FindMySearchActivity activity, String name, SearchOptions options) {
		super(name);
		this.activity = activity;
		this.options = options;
	}

	public void run() {
		activity.dialogs = activity.searchListener;
		activity.searchListener.setActive(true);
		AppContext.getInstance(activity).sendRequest(8063, new Object[] { options },
				activity.searchListener);
	}
}
