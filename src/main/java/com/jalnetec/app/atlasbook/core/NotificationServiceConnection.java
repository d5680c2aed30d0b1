/*
 * Service connection for the NotificationController. Connecting does nothing, while a disconnect
 * clears the controller's navServiceBound flag, so it no longer counts as bound.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class NotificationServiceConnection implements ServiceConnection {
    final NotificationController controller;

    NotificationServiceConnection(NotificationController controller) {
	this.controller = controller;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
	controller.navServiceBound = false;
    }
}
