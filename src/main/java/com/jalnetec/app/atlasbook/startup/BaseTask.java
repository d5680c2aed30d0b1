package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.os.Handler;

import com.jalnetec.nb.NBException;

/**
 * Base of the startup tasks. A task does its work only while its condition is satisfied, and it
 * reports back to its host through complete or cancel, so that the host runs the next task.
 * onError runs the numbered step of a task's flow (most tasks post a dialog there).
 */
public abstract class BaseTask implements StartupTask {
	private final Condition condition;
	private final TaskHost host;

	BaseTask(Condition condition, TaskHost host) {
		this.condition = condition;
		this.host = host;
	}

	final boolean checkCondition() {
		return this.condition.isSatisfied();
	}

	TaskHost getHost() {
		return this.host;
	}

	/**
	 * The same host under the names some callers use.
	 */
	TaskHost host() {
		return this.host;
	}

	TaskHost getController() {
		return this.host;
	}

	TaskHost getBackgroundTaskController() {
		return this.host;
	}

	/**
	 * Runs the given step of the task's flow. A task without steps has nothing to run.
	 */
	public void onError(int step, NBException exception) {
	}

	void showError(Activity activity, NBException error) {
		showErrorDialog(activity, error);
	}

	/**
	 * Shows the error on the UI thread. Its OK cancels the task, so startup does not go on past a
	 * failed step.
	 */
	void showErrorDialog(Activity activity, NBException error) {
		new Handler(activity.getMainLooper()).post(new ShowErrorRunnable(this, activity, error));
	}

	/**
	 * Called when the host's screen comes back, for tasks that wait on another screen.
	 */
	public void checkComplete() {
	}

	/**
	 * Stops the task's own work. Tasks that start none have nothing to stop.
	 */
	public void cancel() {
	}

	@Override
	public void onCancel() {
		checkComplete();
	}

	@Override
	public void onDone() {
		cancel();
	}
}
