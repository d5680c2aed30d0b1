/*
 * Condition whose check always returns false; NetworkSettingTask uses it.
 */
package com.jalnetec.app.atlasbook.startup;

class NeverCondition implements Condition {
	NeverCondition() {
		super();
	}

	@Override
	public boolean isSatisfied() {
		return false;
	}
}
