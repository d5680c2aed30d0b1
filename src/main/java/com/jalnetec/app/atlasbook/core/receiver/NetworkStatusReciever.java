/*
 * Logs each connectivity broadcast and asks the network manager whether it is connected; the whole
 * check is wrapped so that any exception is logged instead of escaping onReceive.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * This class receive android connection state message.
 */
public class NetworkStatusReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("NetworkStatusReceiver", "onReceive()");
		try {
			if (AppContext.getInstance(context).getNetworkManager().isConnected()) {
				// network connected
			} else {
				// network disconnected
				AppContext.getInstance(context).getDownloadManager();
			}

		} catch (Exception e) {
			Logger.logException(e);
		}
	}

}
