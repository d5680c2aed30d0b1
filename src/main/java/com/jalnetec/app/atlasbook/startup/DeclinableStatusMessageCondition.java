/*
 * Condition for DeclinableStatusMessageTask whose isSatisfied always returns true.
 */
package com.jalnetec.app.atlasbook.startup;

class DeclinableStatusMessageCondition implements Condition {
	@Override
	public boolean isSatisfied() {
		return true;
	}
}
