package com.jalnetec.pal.android.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Looper thread on which the GPS provider runs its fix requests in order. Work may be posted as
 * soon as the thread has been started; post waits until its looper is ready.
 */
public class AndroidLooperThread extends HandlerThread {

	private Handler handler;

	public AndroidLooperThread() {
		super("AndroidLooperThread");
	}

	/**
	 * Returns false when the thread is not running.
	 */
	public synchronized boolean post(Runnable r) {
		if (handler == null) {
			if (getLooper() == null) {
				return false;
			}
			handler = new Handler(getLooper());
		}
		return handler.post(r);
	}
}
