/*
 * Runs after each message is handled: it decrements motdCount, then shows the next lower index, or
 * calls proceed once the count reaches zero.
 */
package com.jalnetec.app.atlasbook.startup;

class MotdListener implements DealEndListener {
	final MotdTask owner;

	MotdListener(MotdTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onMessageDealEnd() {
		--this.owner.motdCount;
		if (this.owner.motdCount > 0) {
			this.owner.showMotd(this.owner.motdCount);
		} else {
			this.owner.proceed();
		}

	}
}
