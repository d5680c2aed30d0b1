/*
 * On boot, cancels every notification the app has posted and then shows the message notification
 * again only when the stored unread counts total more than zero.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper.Logger;

/**
 * This class receive bootup complete broadcast message.
 */
public class BootupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("BootupReceiver", "onReceive()");
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Because cancelling comes first, the unread-message notification below is the only one
		// this app has up after the broadcast.
		nm.cancelAll();
		
		if (AppPreferences2.getInstance(context).getUnreadSmsCountTotal() > 0)
			AppContext.getInstance(context).getNotificationHelper().showMessageNotification();
	}

}
