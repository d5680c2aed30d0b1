package com.jalnetec.app.atlasbook.preference;

import android.os.Message;

import com.jalnetec.app.atlasbook.core.ResultCallback2;

/**
 * Follows the city data download (request 90009) for the city list: status 2 is the progress of
 * one city ({percent, city}), 4 the start and 1 the end of the download.
 */
class DownloadStatusCallback implements ResultCallback2 {

	final CityListActivity activity;

	DownloadStatusCallback(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data) {
		Message msg = null;
		switch (status) {
		case 2:
			msg = activity.createMessage(CityListHandler.MSG_PROGRESS, ((Integer) data[0]).intValue());
			msg.obj = data[1];
			break;
		case 4:
			msg = activity.createMessage(CityListHandler.MSG_DOWNLOAD_STARTED, 0);
			break;
		case 1:
			msg = activity.createMessage(CityListHandler.MSG_DOWNLOAD_DONE, 0);
			break;
		}
		if (msg != null) {
			activity.uiHandler.sendMessage(msg);
		}
	}
}
