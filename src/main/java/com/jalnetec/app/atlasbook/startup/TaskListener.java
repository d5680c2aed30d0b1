/*
 * Callback set with finish, cancel and retry hooks.
 */
package com.jalnetec.app.atlasbook.startup;

public interface TaskListener {
	void finish();

	void cancel();

	void retry();
}
