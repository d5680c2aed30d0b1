/*
 * Maps the status of PurchaseTask's license request onto the task. Errors and final outcomes close
 * the progress dialog first, status 4 opens it, and statuses 2 and 6 are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;

class LicenseCallback implements ResultCallback2 {

	final PurchaseTask owner;

	LicenseCallback(PurchaseTask task) {
		owner = task;
	}

	@Override
	public void onResult(int requestID, final int status,
			final Object[] results) {
		Logger.debug(this, "status: " + status);
		switch (status) {

		case 3:
			owner.dismissProgress();
			// For status 3 the error object is expected at results[1].
			owner.showError(owner.activity, (NBException) results[1]);
			break;

		case 5:
			owner.dismissProgress();
			owner.showError(owner.activity, new NBException(2002));
			break;
		// Status 1 completes the task and status 0 cancels it with the host.
		case 1:
			owner.dismissProgress();
			owner.getHost().complete(owner);
			break;
		case 0:
			owner.dismissProgress();
			owner.getHost().cancel(owner);
			break;
		case 2:
			// do nothing
			break;
		case 4:
			// Action 2 is PurchaseTask's progress action, which posts ShowProgressRunnable.
			owner.onError(2, null);
			break;
		case 6:
			// do nothing
			break;
		default:
			Logger.error(this, "Not handled status " + status);
			break;
		}
	}
}
