/*
 * Asks its ServerMsgDownloadTask to save its timestamp when the condition check passes, then
 * completes the task in either case.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

public class ServiceTask extends BaseTask {
	private ServerMsgDownloadTask service;

	ServiceTask(TaskHost host, ServerMsgDownloadTask service) {
		super(new ServiceCondition(), host);
		this.service = service;
	}

	@Override
	public void onError(int code, NBException exception) {
	}

	@Override
	public void execute() {
		LogHelper.Logger.info(this, "[execute]");
		if (this.checkCondition()) {
			this.service.saveTimestamp();
		}

		this.getHost().complete(this);
	}
}
