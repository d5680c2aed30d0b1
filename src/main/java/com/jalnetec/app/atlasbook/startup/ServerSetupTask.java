package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Sets the authentication token of the chosen server for the requests that follow.
 */
class ServerSetupTask extends BaseTask {

	ServerSetupTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
	}

	@Override
	public void execute() {
		if (checkCondition()) {
			AppContext.getInstance().getConfig().setAuthToken();
		}
		getHost().complete(this);
	}
}
