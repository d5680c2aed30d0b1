/*
 * Condition whose check always returns true; ServiceTask uses it.
 */
package com.jalnetec.app.atlasbook.startup;

class ServiceCondition implements Condition {
	ServiceCondition() {
		super();
	}

	@Override
	public boolean isSatisfied() {
		return true;
	}
}
