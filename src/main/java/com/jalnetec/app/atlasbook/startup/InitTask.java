package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper;

/**
 * First task of every start: registers the listener that sends an auth query whenever the SDK
 * opens a connection.
 */
class InitTask extends BaseTask {

	InitTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
	}

	@Override
	public void execute() {
		if (checkCondition()) {
			LogHelper.Logger.info(this, "[execute]");
			AppContext.getInstance().getSdkManager().getNbContext().addNBGlobalListener(new AuthQueryListener());
		}
		getHost().complete(this);
	}
}
