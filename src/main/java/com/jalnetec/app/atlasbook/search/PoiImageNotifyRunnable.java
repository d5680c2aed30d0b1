package com.jalnetec.app.atlasbook.search;

/**
 * Runnable used to notify the adapter that a POI image was loaded,
 * must run on Main thread
 *
 */
class PoiImageNotifyRunnable implements Runnable {

	/**
	 * Holds the listener whose adapter is refreshed.
	 */
	final PoiImageListener parent;
	PoiImageNotifyRunnable(PoiImageListener listener) {
		parent = listener;
	}
	public void run() {
		parent.adapter.notifyDataSetChanged();
	}
}
