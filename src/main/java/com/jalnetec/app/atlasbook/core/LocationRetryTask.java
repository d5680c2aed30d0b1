/*
 * Retry action passed to performPrivacyAction. It asks for a location update again only while the
 * owner is still in state 1, which the comment below marks as waiting for GPS, and GPS is enabled
 * in preferences.
 */
package com.jalnetec.app.atlasbook.core;

class LocationRetryTask implements Runnable {
	final LocationStateController owner;
	
	LocationRetryTask(LocationStateController locationstatecontroller) {
	    super();
	    owner = locationstatecontroller;
	}
	
	
	@Override
	public void run() {
	    // 1: still waiting for GPS
	    if (owner.state == 1 && AppPreferences2.getInstance(owner.context.getContext()).isGpsEnabled())
	    {
	        owner.context.getLocationController().requestLocationUpdate(owner, owner);
	    }
	}
}
