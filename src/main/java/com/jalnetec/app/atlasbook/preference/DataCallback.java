package com.jalnetec.app.atlasbook.preference;

import android.os.Message;

import com.jalnetec.app.atlasbook.core.ResultCallback2;

/**
 * Receives the city list of request 90001 and hands it to the UI thread: status 6 carries the
 * cities, 1 ends the sync, 3 (error) and 5 (timeout) fail it.
 */
class DataCallback implements ResultCallback2 {

	final CityListActivity activity;

	DataCallback(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int requestId, int status, Object[] data) {
		Message msg = null;
		switch (status) {
		case 6:
			msg = activity.createMessage(CityListHandler.MSG_CITIES, 0);
			msg.obj = data;
			break;
		case 1:
			msg = activity.createMessage(CityListHandler.MSG_SYNC_DONE, 0);
			break;
		case 3:
		case 5:
			msg = activity.createMessage(CityListHandler.MSG_FAILED, status);
			break;
		}
		if (msg != null) {
			activity.uiHandler.sendMessage(msg);
		}
	}
}
