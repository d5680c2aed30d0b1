/*
 * Shows the main view's dialog with id 3927450 when run.
 */
package com.jalnetec.app.atlasbook.search;

class FindMainDialogRunnable implements Runnable {
	final FindMainView view;
	FindMainDialogRunnable(FindMainView mainView) {
		view=mainView;
	}
	public void run() {
		view.showDialog(3927450);
	}
}
