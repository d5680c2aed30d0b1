/*
 * Condition whose check always returns true; ServerMessageTask uses it.
 */
package com.jalnetec.app.atlasbook.startup;

class ServerMessageCondition implements Condition {
	ServerMessageCondition() {
		super();
	}

	@Override
	public boolean isSatisfied() {
		return true;
	}
}
