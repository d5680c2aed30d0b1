/*
 * Result callback for reportStatus requests; every result id returns without action, so status
 * reports never change the task's flow.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.ResultCallback2;

class IgnoringStatusListener implements ResultCallback2 {
	final OptinTask owner;

	IgnoringStatusListener(OptinTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int requestId, int resultId, Object data[]) {
		// status report results need no handling
		switch (resultId) {
		default:
			return;
		}
	}
}
