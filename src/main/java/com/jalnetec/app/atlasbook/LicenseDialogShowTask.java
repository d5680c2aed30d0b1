/*
 * Runnable that, when run, asks the license panel activity to show its managed dialog with id
 * 3927450.
 */
package com.jalnetec.app.atlasbook;

class LicenseDialogShowTask implements Runnable {

	final LicensePanelActivity activity;

	LicenseDialogShowTask(final LicensePanelActivity aActivity) {

		activity = aActivity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);

	}

}
