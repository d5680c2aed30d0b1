/*
 * Posted by MemoryMonitor.showToast to an Activity's UI thread, so that AddressFormatter.showToast
 * shows the message there.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.util.AddressFormatter;

class ToastRunnable implements Runnable  {
	final MemoryMonitor owner;
	final Context context;
	final String message;

	ToastRunnable(MemoryMonitor owner, Context context, String message) {
		this.owner = owner;
		this.context = context;
		this.message = message;
	}
	public void run()  {
		AddressFormatter.showToast(context, message);
	}
}
