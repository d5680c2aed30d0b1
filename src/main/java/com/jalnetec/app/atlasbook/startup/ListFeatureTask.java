/*
 * Fetches the feature list at startup. execute sends request 70012 through AppContext, and
 * ListFeatureCallback then calls onSuccess, or sets error and completes the task. PurchaseTask
 * reads getError afterwards to decide what to show.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;

class ListFeatureTask extends BaseServerTask {

	NBException error;
	private boolean primaryFlagSet = false;

	ListFeatureTask(TaskHost host) {
		super(new ListFeatureCondition(), host);
	}

	/**
	 * Records whether FeatureState's primary flag is set when the list arrives, then completes the
	 * task.
	 */
	final void onSuccess(Object[] params) {
		if (FeatureState.isPrimaryFlag()) {
			primaryFlagSet = true;
		}
		getHost().complete(this);
	}

	@Override
	public void sendRequest() {
		// Sends request 70006 without waiting for its result and cancels this task right away.
		AppContext.getInstance().request(70006, null,
				new IgnoreStatusCallback(this));
		getHost().cancel(this);
	}

	@Override
	public void checkComplete() {
		// nothing
	}

	public void requestPurchaseMessages() {
		// The count is reset to 0 before each request.
		FeatureState.setCount(0);
		Logger.debug(
				this,
				" getPurchaseMessageTimestamp: "
						+ FeatureState.getCount());
		AppContext.getInstance().request(
				70012,
				new Object[] {null, true},
				new ListFeatureCallback(this));
	}

	public NBException getError() {
		return error;
	}

	public boolean isPrimaryFlagSet() {
		return primaryFlagSet;
	}

	@Override
	public void execute() {
		requestPurchaseMessages();
	}
}
