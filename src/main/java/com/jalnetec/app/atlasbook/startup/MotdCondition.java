/*
 * Condition whose check always returns true; MotdTask uses it.
 */
package com.jalnetec.app.atlasbook.startup;

class MotdCondition implements Condition {
	MotdCondition() {
		super();
	}

	@Override
	public boolean isSatisfied() {
		return true;
	}
}
