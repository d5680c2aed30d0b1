/*
 * Shows dialog 3927450 on TileMapFeatureActivity; the exit menu item hands it to
 * UiUtils.runIfConnected.
 */
package com.jalnetec.app.atlasbook.map;

class ShowDialogRunnable implements Runnable {
	final TileMapFeatureActivity activity;

	ShowDialogRunnable(TileMapFeatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
