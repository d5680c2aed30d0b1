package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.util.StorageUtils;

/**
 * Runs once the city list is built: without a memory card it asks for one (dialog 102);
 * otherwise the rows show how the download stands.
 */
class StartupRunnable implements Runnable {

	final CityListActivity activity;

	StartupRunnable(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (!StorageUtils.isStorageMounted()) {
			activity.showDialog(CityListActivity.DIALOG_MEMORY_CARD_REQUIRED);
			return;
		}
		activity.updateAllCityStatuses(activity.connectOverWifiOnly);
		activity.startPendingDownload();
	}
}
