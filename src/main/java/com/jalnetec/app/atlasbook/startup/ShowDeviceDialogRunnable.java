/*
 * Builds a themed message dialog with the IDS_PRODNAME_CAN_ONLY_BE_USED_ON text and shows it
 * through DialogUtil; its DeviceDialogListener cancels the NetworkSettingTask.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.alvedor.SCHI535.R;

class ShowDeviceDialogRunnable implements Runnable {
	final NetworkSettingTask task;

	ShowDeviceDialogRunnable(NetworkSettingTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		DialogUtil.show(ThemeManager.getInstance().createMessageDialog(this.task.activity,
				new DeviceDialogListener(this),
				this.task.activity.getString(R.string.IDS_PRODNAME_CAN_ONLY_BE_USED_ON)));
	}
}
