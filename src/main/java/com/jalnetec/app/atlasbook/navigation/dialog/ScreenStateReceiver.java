/*
 * Broadcast receiver that passes screen-on and screen-off intents to its controller's listener,
 * skipping the call when that listener is null.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.util.LogHelper.Logger;

class ScreenStateReceiver extends BroadcastReceiver {
	final ScreenWakeController owner;

	ScreenStateReceiver(ScreenWakeController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored; the filter ScreenWakeController registers lists only these
		// two.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Logger.debug("Screen", "Nav Screen is unloced");

			if (owner.listener != null) {
				owner.listener.onScreenOn();
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			Logger.debug("Screen", "Nav Screen is off");
			if (owner.listener != null) {
				owner.listener.onScreenOff();
			}
		}
	}
}
