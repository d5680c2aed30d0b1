package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the downloaded licence terms (type 1) and then the upgrade offer (type 9), one after the
 * other, and completes when both are dealt with. Nothing is shown when the download failed.
 */
public class ServerStatusTask extends BaseTask implements DealEndListener {
	private ServerMsgDownloadTask service;
	private List messages = new ArrayList();

	ServerStatusTask(TaskHost host, ServerMsgDownloadTask service) {
		super(new AlwaysTrueCondition(), host);
		this.service = service;
	}

	@Override
	public void onMessageDealEnd() {
		if (this.messages.isEmpty()) {
			getHost().complete(this);
		} else {
			ServerMessage message = (ServerMessage) this.messages.remove(0);
			(new ServerMessageController(getHost().getActivity(), this, message, this)).load();
		}
	}

	@Override
	public void execute() {
		LogHelper.Logger.info(this, "[execute]");
		this.messages.clear();
		if (checkCondition() && this.service.getError() == null) {
			if (this.service.getType1Message() != null) {
				this.messages.add(this.service.getType1Message());
			}
			if (this.service.getSpecialMessage() != null) {
				this.messages.add(this.service.getSpecialMessage());
			}
		}
		onMessageDealEnd();
	}
}
