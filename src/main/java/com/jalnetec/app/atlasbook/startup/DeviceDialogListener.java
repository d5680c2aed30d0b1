/*
 * Click handler for the device dialog: any button cancels the NetworkSettingTask, reached as
 * task.task, through its host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DeviceDialogListener implements DialogInterface.OnClickListener {
	final ShowDeviceDialogRunnable task;

	DeviceDialogListener(ShowDeviceDialogRunnable runnable) {
		super();
		this.task = runnable;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		this.task.task.getHost().cancel(this.task.task);
	}
}
