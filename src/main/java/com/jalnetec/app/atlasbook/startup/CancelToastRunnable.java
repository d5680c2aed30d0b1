/*
 * Shows the request-canceled toast on the privacy task's activity; PrivacyStatusListener posts it
 * to the UI thread on status 0.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

class CancelToastRunnable implements Runnable {
	final PrivacyStatusListener listener;

	CancelToastRunnable(PrivacyStatusListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		AddressFormatter.showToast(this.listener.task.activity,
				this.listener.task.activity.getString(R.string.IDS_REQUEST_CANCELED));
	}
}
