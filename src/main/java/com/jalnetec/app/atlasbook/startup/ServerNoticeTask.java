/*
 * Reads the error and the type 6 message that the download task already holds. It then completes,
 * shows the error, or hands the notice to a ServerMessageController.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

/**
 * Shows the downloaded notice (type 6), or the download's error when showError is set.
 */
public class ServerNoticeTask extends BaseTask {
	private ServerMsgDownloadTask service;
	private boolean showError;

	ServerNoticeTask(TaskHost host, ServerMsgDownloadTask service, boolean showError) {
		super(new AlwaysTrueCondition(), host);
		this.service = service;
		this.showError = showError;
	}

	@Override
	public void execute() {
		LogHelper.Logger.info(this, "[execute]");
		NBException error = this.service.getError();
		ServerMessage notice = this.service.getType6Message();
		if (!checkCondition()) {
			getHost().complete(this);
		} else if (error != null && this.showError) {
			showError(getHost().getActivity(), error);
		} else if (notice != null) {
			(new ServerMessageController(getHost().getActivity(), this, notice)).load();
		} else {
			getHost().complete(this);
		}
	}
}
