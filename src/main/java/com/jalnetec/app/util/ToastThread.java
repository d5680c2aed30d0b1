package com.jalnetec.app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from any thread by handing it to the main thread.
 */
final class ToastThread extends Thread {
	final Toast toast;

	ToastThread(Toast toast) {
		this.toast = toast;
	}

	public void run() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				toast.show();
			}
		});
	}
}
