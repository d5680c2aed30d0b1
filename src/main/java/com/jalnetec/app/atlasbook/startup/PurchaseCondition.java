/*
 * Always satisfied: the two different string literals never compare equal, so this returns true.
 */
package com.jalnetec.app.atlasbook.startup;

class PurchaseCondition implements Condition {

	@Override
	public boolean isSatisfied() {
		return !"11".equals("5");
	}

}
