/*
 * Shows the events view's dialog with id 3927450 when run.
 */
package com.jalnetec.app.atlasbook.search;

class FindEventsDialogRunnable implements Runnable {
	final FindEventsView view;
	FindEventsDialogRunnable(FindEventsView eventsView) {
		view=eventsView;
	}
	public void run() {
		view.showDialog(3927450);
	}
}
