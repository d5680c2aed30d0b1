package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.nb.NBException;

/**
 * The deny goes out when a message that must be accepted is declined. Once it is sent the task
 * is cancelled, which ends the app. A failure shows the task's error instead.
 */
class DenyResultListener implements ResultCallback2 {
	final ServerMessageController controller;

	DenyResultListener(ServerMessageController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(int requestId, int status, Object[] results) {
		switch (status) {
		case 1:
			this.controller.dismissDialog();
			this.controller.task.getHost().cancel(this.controller.task);
			break;
		case 3:
			this.controller.dismissDialog();
			this.controller.task.showErrorDialog(this.controller.activity, null);
			break;
		case 5:
			this.controller.dismissDialog();
			this.controller.task.showErrorDialog(this.controller.activity, new NBException(2002));
			break;
		default:
			break;
		}
	}
}
