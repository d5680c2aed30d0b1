/*
 * Contract a startup task uses to reach its activity, schedule tasks and report completion,
 * failure or cancellation to its host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

public interface TaskHost {
	Activity getActivity();

	void abort();

	void schedule(StartupTask task);

	void complete(StartupTask task);

	void fail(StartupTask task);

	void cancel(StartupTask task);

	void onFinished();
}
