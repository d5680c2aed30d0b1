package com.jalnetec.app.atlasbook.preference;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

/**
 * Runs the answers of the city list's requests on the UI thread. what is the request's status:
 * MSG_CITIES (the city list in obj), MSG_SYNC_DONE, MSG_FAILED, and for the download MSG_PROGRESS
 * (the city in obj), MSG_DOWNLOAD_DONE and MSG_DOWNLOAD_STARTED.
 */
class CityListHandler extends Handler {

	static final int MSG_CITIES = 6;

	static final int MSG_SYNC_DONE = 1;

	static final int MSG_FAILED = 3;

	static final int MSG_PROGRESS = 102;

	static final int MSG_DOWNLOAD_DONE = 101;

	static final int MSG_DOWNLOAD_STARTED = 104;

	final CityListActivity activity;

	CityListHandler(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case MSG_CITIES:
			activity.removeDialog(CityListActivity.DIALOG_DOWNLOADING_DATA);
			if (!activity.dataLoaded) {
				activity.onCityDataLoaded((EnhancedDataCityInformation[]) msg.obj);
			}
			break;
		case MSG_SYNC_DONE:
			activity.removeDialog(CityListActivity.DIALOG_DOWNLOADING_DATA);
			// A sync that ends without sending the list loads what the content manager has.
			if (!activity.dataLoaded) {
				activity.onCityDataLoaded(AppContext.forContext(activity).getContentManager().getCityInfos());
			}
			break;
		case MSG_FAILED:
			activity.removeDialog(CityListActivity.DIALOG_DOWNLOADING_DATA);
			activity.showDialog(CityListActivity.DIALOG_REQUEST_FAILED);
			break;
		case MSG_PROGRESS:
			if (activity.dataLoaded) {
				EnhancedDataCityInformation city = (EnhancedDataCityInformation) msg.obj;
				for (int i = 0; i < activity.cityDataSet.getCityCount(); i++) {
					if (activity.cityDataSet.getCity(i).getCityID().equals(city.getCityID())) {
						// The "preparing" row gets its progress once its data arrives.
						if (activity.downloadingIndex == i) {
							activity.resetDownloadingIndex();
						}
						activity.refreshCityRowAt(i);
						activity.updateCityStatusText(true, i);
						break;
					}
				}
			}
			break;
		case MSG_DOWNLOAD_STARTED:
			if (activity.dataLoaded) {
				activity.startPendingDownload();
			}
			break;
		case MSG_DOWNLOAD_DONE:
			if (activity.dataLoaded) {
				activity.resetDownloadingIndex();
				for (int i = 0; i < activity.cityDataSet.getCityCount(); i++) {
					activity.refreshCityRowAt(i);
				}
				activity.refreshStatus();
			}
			break;
		}
	}
}
