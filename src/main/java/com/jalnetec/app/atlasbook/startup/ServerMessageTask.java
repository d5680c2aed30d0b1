/*
 * Acts on the status message fetched by a ServerMsgDownloadTask. If an error was recorded and
 * showError is set, it hands off to showError. Otherwise a message whose isExitOnDecine is true is
 * loaded in a ServerMessageController, and in every other case, including no message, the task
 * completes.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

public class ServerMessageTask extends BaseTask {
	private ServerMessage message;
	private NBException error;
	private ServerMsgDownloadTask service;
	private boolean showError;

	ServerMessageTask(TaskHost host, ServerMsgDownloadTask service,
			boolean showError) {
		super(new ServerMessageCondition(), host);
		this.service = service;
		this.showError = showError;
	}

	@Override
	public void onError(int code, NBException exception) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void execute() {
		LogHelper.Logger.info(this, "[execute]");
		if (!this.checkCondition()) {
			this.getHost().complete(this);
		} else {
			LogHelper.Logger.info(this, "[execute]getCondition");
			this.error = this.service.getError();
			this.message = this.service.getStatusMessage();
			// The error branch comes first, so with showError set an error hides any message; with
			// showError false the error is ignored.
			if (this.error != null && this.showError) {
				this.showError(this.getHost().getActivity(), this.error);
			} else if (this.message != null
					&& this.message.isExitOnDecine()) {
				(new ServerMessageController(this.getHost().getActivity(),
						this, this.message)).load();
			} else {
				this.getHost().complete(this);
			}
		}

	}
}
