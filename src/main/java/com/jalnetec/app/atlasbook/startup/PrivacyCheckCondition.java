/*
 * Condition whose check always returns true; PrivacySettingTask uses it.
 */
package com.jalnetec.app.atlasbook.startup;

class PrivacyCheckCondition implements Condition {
	PrivacyCheckCondition() {
		super();
	}

	@Override
	public boolean isSatisfied() {
		return true;
	}
}
