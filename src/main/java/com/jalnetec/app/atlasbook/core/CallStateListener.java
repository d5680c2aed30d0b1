/*
 * Telephony listener that forwards each call-state change, with state and number, to the device
 * monitor held by the AppContext singleton, then runs the base class handler.
 */
package com.jalnetec.app.atlasbook.core;

import android.telephony.PhoneStateListener;

class CallStateListener extends PhoneStateListener {

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		AppContext.getInstance().getDeviceMonitor().onCallStateChanged(state, incomingNumber);
		super.onCallStateChanged(state, incomingNumber);
	}
}
