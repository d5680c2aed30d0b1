/*
 * Telephony listener that passes each signal strength change, in asu, to the device monitor held
 * by AppContext.
 */
package com.jalnetec.app.atlasbook.core;

import android.telephony.PhoneStateListener;

class SignalStrengthListener extends PhoneStateListener {

	@Override
	public void onSignalStrengthChanged(int asu) {
		AppContext.getInstance().getDeviceMonitor().onSignalStrengthChanged(asu);
	}
}
