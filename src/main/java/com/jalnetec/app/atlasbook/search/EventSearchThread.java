package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;

/**
 * Sends an event search request off the calling thread. The reply goes to the view's
 * dialogHandler.
 */
class EventSearchThread extends Thread {
	final FindEventsView view;
	final SearchRecord request;
	EventSearchThread(FindEventsView eventsView, String threadName, SearchRecord record) {
		super(threadName);
		view=eventsView;
		request=record;
	}
	public void run() {
		view.dialogHandler.setActive(true);
		AppContext.getInstance(view).request(8006, new Object[]{request, Boolean.valueOf(true), Boolean.valueOf(false)}, view.dialogHandler);
	}
}
