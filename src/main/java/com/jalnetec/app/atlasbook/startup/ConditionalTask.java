package com.jalnetec.app.atlasbook.startup;

/**
 * A startup task that keeps its own host and does its work only while its condition is
 * satisfied.
 */
public abstract class ConditionalTask implements StartupTask {
	private final Condition condition;

	ConditionalTask(Condition condition) {
		this.condition = condition;
	}

	final boolean checkCondition() {
		return this.condition.isSatisfied();
	}

	public abstract void cancel();

	/**
	 * These tasks finish within execute, so there is nothing to check when the screen comes back.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onDone() {
		cancel();
	}
}
