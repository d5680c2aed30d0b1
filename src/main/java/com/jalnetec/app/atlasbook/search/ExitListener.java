package com.jalnetec.app.atlasbook.search;

/**
 * Shows the exit dialog of the find-a-place screen.
 */
class ExitListener implements Runnable {
	final FindBusinessView view;

	ExitListener(FindBusinessView view) {
		this.view = view;
	}

	public void run() {
		view.showDialog(3927450);
	}
}
