/*
 * Logs whichever of the title, message and messageId extras are present, then hands the whole
 * intent to the notification helper.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalnetec.app.atlasbook.core.AppContext;

public class GcmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Only intents that carry at least one extra are logged and forwarded; an empty bundle is
		// ignored.
		if (!intent.getExtras().isEmpty()) {

			// Each key is checked on its own, so any subset of the three may appear in the log.
			if (intent.getExtras().containsKey("title"))
				Log.i("GCM",
						"onReceive - Title "
								+ intent.getExtras().getString("title"));

			if (intent.getExtras().containsKey("message"))
				Log.i("GCM",
						"onReceive - message "
								+ intent.getExtras().getString("message"));

			if (intent.getExtras().containsKey("messageId"))
				Log.i("GCM",
						"onReceive - messageId "
								+ intent.getExtras().getString("messageId"));

			AppContext.getInstance(context).getNotificationHelper().onGcmMessage(context, intent);
		}
	}
}
