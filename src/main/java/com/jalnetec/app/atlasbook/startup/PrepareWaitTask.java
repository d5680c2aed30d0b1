package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

/**
 * Runs the prepare task as its host, and holds startup until the prepare task is done. Without a
 * prepare task there is nothing to wait for.
 */
class PrepareWaitTask extends BaseTask implements TaskHost {
	private PrepareTask prepareTask;

	PrepareWaitTask(TaskHost host) {
		super(new AlwaysTrueCondition(), host);
	}

	void setPrepareTask(PrepareTask prepareTask) {
		this.prepareTask = prepareTask;
	}

	@Override
	public Activity getActivity() {
		return getHost().getActivity();
	}

	@Override
	public void abort() {
		getHost().abort();
	}

	@Override
	public void schedule(StartupTask task) {
		getHost().schedule(task);
	}

	@Override
	public void complete(StartupTask task) {
		getHost().complete(this);
	}

	@Override
	public void fail(StartupTask task) {
		getHost().fail(this);
	}

	@Override
	public void cancel(StartupTask task) {
		getHost().cancel(this);
	}

	@Override
	public void onFinished() {
		if (this.prepareTask == null) {
			getHost().complete(this);
		} else {
			this.prepareTask.execute();
		}
	}

	@Override
	public void execute() {
		onFinished();
	}
}
