package com.jalnetec.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.util.LogHelper.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receives headset state broadcasts and notifies the registered listeners.
 *
 */
final class BluetoothStateReceiver extends BroadcastReceiver {
	@Override
    public void onReceive(Context context, Intent intent) {
		Logger.error(this, "BT_STATE_CHANGED");
		
		if(BluetoothManager.listeners == null)
			return;
		
        // a copy: a listener may remove itself (NotificationController does, once no headset)
        for (Iterator i = new ArrayList(BluetoothManager.listeners).iterator(); i.hasNext(); ) {
        	HeadsetStateListener listener = (HeadsetStateListener) i.next();
        	listener.onHeadsetStateChanged();
        }
	}
}
