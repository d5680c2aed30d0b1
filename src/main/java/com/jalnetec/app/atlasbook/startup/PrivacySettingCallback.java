/*
 * Receives the privacy setting request's status. Statuses 3 and 5 record an NBException on the
 * task and complete it, 6 completes it with no error, 0 only logs, and 1, 2 and 4 are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

class PrivacySettingCallback implements ResultCallback2 {
	final PrivacySettingTask task;

	PrivacySettingCallback(PrivacySettingTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onResult(int requestId, int status, Object[] results) {
		switch (status) {
			case 0:
				LogHelper.Logger.info(this.task, "Request Cancelled");
				break;
			case 1:
			case 2:
				break;
			case 3:
				// For status 3 the first result must be an ErrorRequest, or the cast throws.
				this.task.error = ((ErrorRequest) results[0]).getException();
				this.task.getHost().complete(this.task);
				break;
			case 4:
				break;
			case 5:
				this.task.error = new NBException(2002);
				this.task.getHost().complete(this.task);
				break;
			case 6:
				this.task.getHost().complete(this.task);
				break;
			default:
				LogHelper.Logger.error(this, "Undefined switch case.");
		}

	}
}
