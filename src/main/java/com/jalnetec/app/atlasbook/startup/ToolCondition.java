package com.jalnetec.app.atlasbook.startup;

/**
 * Always satisfied.
 */
class ToolCondition implements Condition {
	ToolCondition() {
		super();
	}

	@Override
	public boolean isSatisfied() {
		return true;
	}
}
