/*
 * Shows the type-2 messages fetched by a ServerMsgDownloadTask one at a time, then completes.
 * execute reads the downloader's error and messages. MotdListener drives the sequence by counting
 * motdCount down and calling showMotd or proceed.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

import java.util.List;

public class MotdTask extends BaseTask {
	private List motdMessages;
	/**
	 * Shared with MotdListener: the 1-based index of the message on screen, counted down to zero.
	 */
	int motdCount;
	private NBException error;
	private ServerMsgDownloadTask service;
	private boolean showError;
	private DealEndListener listener;

	MotdTask(TaskHost host, ServerMsgDownloadTask service, boolean showError) {
		super(new MotdCondition(), host);
		this.service = service;
		this.showError = showError;
		this.listener = new MotdListener(this);
	}

	final void showMotd(int index) {
		// Messages are shown last to first: with 3 messages, indexes 3, 2 and 1 read elements 2, 1
		// and 0.
		ServerMessage message = (ServerMessage) this.motdMessages.get(index - 1);
		(new ServerMessageController(this.getHost().getActivity(), this, message,
				this.listener)).load();
	}

	final void proceed() {
		LogHelper.Logger.info(this, "[doNext]");
		this.getHost().complete(this);
	}

	@Override
	public void onError(int code, NBException exception) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void execute() {
		if (!this.checkCondition()) {
			this.proceed();
		} else {
			LogHelper.Logger.info(this, "[execute]");
			this.error = this.service.getError();
			this.motdMessages = this.service.getType2Messages();
			// An error with showError set takes priority over messages and goes to showError
			// instead of completing here.
			if (this.error != null && this.showError) {
				this.showError(this.getHost().getActivity(), this.error);
			} else if (this.motdMessages != null
					&& this.motdMessages.size() > 0) {
				LogHelper.Logger
						.info(this, "[execute]  motdMsgs.size() > 0");
				this.motdCount = this.motdMessages.size();
				this.showMotd(this.motdCount);
			} else {
				this.proceed();
			}
		}

	}
}
