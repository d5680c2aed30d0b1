package com.jalnetec.app.atlasbook.navigation.session;

import com.jalnetec.app.atlasbook.navigation.state.CallState;

/**
 * Ends a scheduled retry wait: the session asks for the current fix again.
 */
class RetryRunnable implements Runnable {
	final NavigationActions state;

	RetryRunnable(NavigationActions state) {
		this.state = state;
	}

	@Override
	public void run() {
		if (state.getCallState() == CallState.PENDING) {
			state.setCallState(CallState.REQUESTING_CURRENT_FIX);
		}
	}
}
