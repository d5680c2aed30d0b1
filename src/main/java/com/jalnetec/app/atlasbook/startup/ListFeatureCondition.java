/*
 * Never blocks ListFeatureTask; isSatisfied returns true on every call.
 */
package com.jalnetec.app.atlasbook.startup;

class ListFeatureCondition implements Condition {

	@Override
	public boolean isSatisfied() {
		return true;
	}

}
