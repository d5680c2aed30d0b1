package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.IdenInformation;
import com.jalnetec.nb.NBGlobalListener;

class GuidListener implements NBGlobalListener {
	final GuidRequestTask task;

	GuidListener(GuidRequestTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onRequestStart(String request) {
	}

	@Override
	public void onError(Throwable error) {
	}

	@Override
	public void onIden(IdenInformation information) {
		// Only the GUID length is logged, never its value.
		LogHelper.Logger.info(this,
				"get guid length " + information.getGuid().length);
		// Every identity callback overwrites the stored GUID. After that, NoGuidCondition is no
		// longer satisfied, so later runs skip registration.
		AppPreferences2.getInstance(AppContext.getInstance().getContext()).saveGuid(information.getGuid());
	}

	@Override
	public void onConnectionOpen() {
	}

	@Override
	public void onConnectionClose() {
	}
}
