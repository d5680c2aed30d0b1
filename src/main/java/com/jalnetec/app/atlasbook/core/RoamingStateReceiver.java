/*
 * Receives connectivity broadcasts, reads the network info extra, and stores its roaming flag in
 * the monitor engine. Only a change from not roaming to roaming opens the roaming prompt, and the
 * prompt is skipped when the roaming controller reports that roaming is already confirmed.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnetec.app.atlasbook.roaming.RoamingPromptionActivity;
import com.jalnetec.app.util.LogHelper.Logger;

class RoamingStateReceiver extends BroadcastReceiver {

	final DeviceMonitorEngine engine;

	RoamingStateReceiver(DeviceMonitorEngine monitorEngine) {
		engine = monitorEngine;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Expects the broadcast to carry EXTRA_NETWORK_INFO, since the value is dereferenced
		// directly.
		final NetworkInfo networkInfo = (NetworkInfo) intent
				.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		Logger.debug(engine, "Receving broadcast for connection changed, "
				+ "roaming is:" + networkInfo.isRoaming());
		// The old value is read before setRoaming so the transition can be detected. For example,
		// false then true prompts, while true then true does not.
		final boolean wasRoaming = engine.roaming;
		engine.setRoaming(networkInfo.isRoaming());
		if (!wasRoaming && networkInfo.isRoaming()) {
			promptRoamingActivity();
		}
	}

	private void promptRoamingActivity() {
		// Already confirmed roaming ends here without opening the prompt.
		if (AppContext.getInstance().getRoamingController().isRoamingConfirmed()) {
			AppContext.getInstance().getRoamingController().setRoamingConfirmed(true);
			return;
		}
		Intent roamingPromption = new Intent(engine.context,
				RoamingPromptionActivity.class);
		// NEW_TASK is set because the activity is started from the engine's context rather than
		// from an activity.
		roamingPromption.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		engine.context.startActivity(roamingPromption);
	}
}
