/*
 * Turns the data manager's sync events into EnhancedDataController calls. Each event except
 * progress becomes a notifyCallbacks status: 0 cancelled, 1 complete, 3 error, 4 start, 5 timed
 * out and 6 metadata changed. Statuses 4 and 6 keep the controller's stored callbacks, and the
 * others clear them. Errors and timeouts also ask the controller to show a download status with
 * mode 2. Progress events are only logged.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataSyncListener;

class DataSyncListener implements EnhancedDataSyncListener {

	final EnhancedDataController controller;

	DataSyncListener(EnhancedDataController enhancedDataController) {
		controller = enhancedDataController;
	}

	@Override
	public void onMetaDataChanged(EnhancedDataCityInformation[] cities) {
		Logger.verbose("DataSyncListener", "onMetaDataChanged");
		// The new city metadata array is passed on as the result data, and status 6 leaves the
		// callbacks registered for further events.
		controller.notifyCallbacks(6, cities);
	}

	@Override
	public void onRequestCancelled(NBHandler handler) {
		Logger.verbose("DataSyncListener", "onRequestCancelled ");
		controller.notifyCallbacks(0, null);
	}

	@Override
	public void onRequestComplete(NBHandler handler) {
		Logger.verbose("DataSyncListener", "onRequestComplete");
		controller.notifyCallbacks(1, null);
	}

	@Override
	public void onRequestError(NBException exception, NBHandler handler) {
		Logger.verbose("DataSyncListener",
				"onRequestError error code=" + exception.getErrorCode());
		// The exception is wrapped as the single element of the data array, so a callback reads it
		// from data[0].
		controller.notifyCallbacks(3,
				new Object[] { exception });
		// The library error code becomes the value shown by the notifier, which happens only when
		// at least one download city is stored.
		controller.requestDownload(2,
				exception.getErrorCode(), false);
	}

	@Override
	public void onRequestProgress(int progress, NBHandler handler) {
		Logger.verbose("DataSyncListener", "onRequestProgress " + progress);
	}

	@Override
	public void onRequestStart(NBHandler handler) {
		Logger.verbose("DataSyncListener", "onRequestStart ");
		controller.notifyCallbacks(4, null);
	}

	@Override
	public void onRequestTimedOut(NBHandler handler) {
		Logger.verbose("DataSyncListener", "onRequestTimeOut");
		controller.notifyCallbacks(5, null);
		// A timeout has no exception, so the fixed value 20 is shown in place of an error code.
		controller.requestDownload(2,
				20, false);
	}
}
