/*
 * Fires request 70013 with no callback and completes at once, without waiting for a reply. If the
 * condition fails, the task is neither completed nor cancelled, and errors are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.NBException;

public class SimpleRequestTask extends BaseTask {
	SimpleRequestTask(TaskHost host) {
		super(new SimpleRequestCondition(), host);
	}

	private void sendRequest() {
		AppContext.getInstance().request(70013, null, null);
	}

	@Override
	public void onError(int action, NBException exception) {
		// do nothing
	}

	@Override
	public void execute() {
		if (checkCondition()) {
			sendRequest();
			getHost().complete(this);
		}
	}

}
