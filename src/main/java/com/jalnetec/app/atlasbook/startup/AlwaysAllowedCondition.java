/*
 * Startup task condition that reports itself satisfied on every call.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysAllowedCondition implements Condition {
	@Override
	public boolean isSatisfied() {
		return true;
	}
}
