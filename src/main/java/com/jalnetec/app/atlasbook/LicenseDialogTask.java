/*
 * Runnable that, each time it runs, calls showDialog(3927450) on the license panel activity it
 * holds.
 */
package com.jalnetec.app.atlasbook;

class LicenseDialogTask implements Runnable {
	final LicensePanelActivity activity;

	LicenseDialogTask(final LicensePanelActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);

	}

}
