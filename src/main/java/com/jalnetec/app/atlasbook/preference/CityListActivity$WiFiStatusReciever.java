package com.jalnetec.app.atlasbook.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.AppContext;

/**
 * Updates city rows when a connectivity broadcast changes the content manager's Wi-Fi-only state.
 */
public class CityListActivity$WiFiStatusReciever extends BroadcastReceiver {

	final CityListActivity activity;

	public CityListActivity$WiFiStatusReciever(CityListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Bundle bu = intent.getExtras();
			if (bu != null) {
				if (activity.isWifiOptionSelected()) {
					boolean connectOverWifiOnly = AppContext.forContext(activity).getContentManager()
							.isConnectOverWifiOnly();
					// Only a change in state acts, and rows update only after city data has
					// loaded.
					if (connectOverWifiOnly != activity.connectOverWifiOnly) {
						activity.connectOverWifiOnly = connectOverWifiOnly;
						if (activity.dataLoaded) {
							if (activity.connectOverWifiOnly) {
								activity.updateAllCityStatuses(true);
							} else {
								activity.updateAllCityStatuses(false);
							}
						}
					}
				}
			}
		}
	}
}
