/*
 * Acquires a wake lock when the screen turns off and releases it when the screen turns on. The
 * lock is supplied from outside through setWakeLock; until then both events do nothing.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager.WakeLock;

import com.jalnetec.app.util.LogHelper.Logger;

public class ScreenListenerReceiver extends BroadcastReceiver {

	final static String TAG = "ScreenListenerReceiver";
	
	private WakeLock wakeLock;

	public WakeLock getWakeLock() {
		return wakeLock;
	}

	void acquireWakeLock(WakeLock wakeLock) {

		// Exceptions from acquire are caught and logged, so they do not propagate out of
		// onReceive.
		if (wakeLock != null) {
			try {
				wakeLock.acquire();
				Logger.info(TAG,"PowerManager.WakeLock acquire.");
			} catch (Exception e) {
				Logger.error(this, "wakeLockAcquire error:" + e);
			}
		}
	}
	
	void releaseWakeLock(WakeLock wakeLock) {
		
		try {
			// Release is attempted only while the lock is held, so a screen-on with no earlier
			// screen-off does not call release on an unheld lock.
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
				Logger.info(TAG,"PowerManager.WakeLock release.");
			}
		} catch (Exception e) {
			Logger.error(this, "wakeLockRelease error:" + e);
		}
	}
	
	public void setWakeLock(WakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
			Logger.info("ScreenListenerReceiver", "--- screen off ---");
			acquireWakeLock(getWakeLock());
		} else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
			Logger.info("ScreenListenerReceiver", "--- screen on ---");
			releaseWakeLock(getWakeLock());
		}
	}
}
