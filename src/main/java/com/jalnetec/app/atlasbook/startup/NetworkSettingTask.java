/*
 * Shows a device dialog when the condition check passes, the model is not "sdk" (case-insensitive)
 * and the device manager rejects the device; otherwise the task completes at once. The dialog's
 * button cancels this task through the host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;

class NetworkSettingTask extends BaseTask {
	private final int code = 0;
	Activity activity;
	private Handler handler;

	NetworkSettingTask(TaskHost host) {
		// The gate is NeverCondition, whose check returns false.
		super(new NeverCondition(), host);
		this.activity = host.getActivity();
		// Bound to the activity's main looper so that the dialog runnable runs on the UI thread.
		this.handler = new Handler(this.activity.getMainLooper());
	}

	@Override
	public void onError(int errorCode, NBException exception) {
		switch (errorCode) {
			case 0:
				this.handler.post(new ShowDeviceDialogRunnable(this));
		}

	}

	@Override
	public void onCancel() {
	}

	@Override
	public void execute() {
		if (this.checkCondition() && !Build.MODEL.equalsIgnoreCase("sdk")
				&& !AppContext.from(this.activity).getDeviceManager().isSupportedDevice()) {
			LogHelper.Logger.verbose(this, "executeEvent  NetworkSettingTask");
			this.onError(0, null);
		} else {
			this.getHost().complete(this);
		}

	}
}
