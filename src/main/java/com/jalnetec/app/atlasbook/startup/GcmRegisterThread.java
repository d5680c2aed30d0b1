/*
 * Runs GcmRegisterTask's work on its own thread. Because of the && order, Play Services is checked
 * only after the condition has set the context, and the host is told the task completed even when
 * registration is skipped or fails.
 */
package com.jalnetec.app.atlasbook.startup;

import android.os.Looper;

import com.jalnetec.app.util.LogHelper.Logger;

class GcmRegisterThread extends Thread {

		final GcmRegisterTask owner;

		GcmRegisterThread(GcmRegisterTask task, String name) {
			super(name);
			this.owner = task;
		}

		@Override
		public void run() {

			// this task should not get run in UI thread.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				Logger.debug(this, "same thread");
			}

			if (owner.checkCondition() && owner.checkPlayServices()) {
				owner.registerGcm();
			}
			owner.getHost().complete(owner);
		}

	}
