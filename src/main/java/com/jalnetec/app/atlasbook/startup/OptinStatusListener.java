/*
 * Handles the license request result for OptinTask: 1 completes the task, 0 cancels it, 3 shows
 * the NBException in extra[1], 5 shows a fixed error, 2, 4 and 6 are ignored, others are logged.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

class OptinStatusListener implements ResultCallback2 {
	final OptinTask owner;

	OptinStatusListener(OptinTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int requestId, int resultId, Object extra[]) {
		switch (resultId) {
		case 1:
			//step done
			owner.host().complete(owner);
			break;

		case 3:
			owner.showError(owner.activity, (NBException)extra[1]);
			break;

		case 0:
			owner.host().cancel(owner);
			break;
		
		case 2:
			break;
			
		case 5:
			owner.showError(owner.activity, 
					new NBException(2002));
			break;

		case 4:
		case 6:
			break;
			
		default:
			LogHelper.Logger.error(this, "Not handled status " +	resultId);
		}
	}
}
