package com.jalnetec.app.atlasbook.navigation;

/**
 * Shows dialog 3927450 of the view route activity when run.
 */
class ExitConfirmRunnable implements Runnable {
	final ViewRouteActivity activity;

	ExitConfirmRunnable(ViewRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
