/*
 * Turns privacy request status codes into actions on its PrivacyTask. Work that touches the UI,
 * for statuses 0, 6 and 7, is posted with runOnUiThread. Status 1 marks privacy checked and
 * completes the task, 3 shows an error dialog, 10 prepares the ask option and 11 cancels the task
 * through the host; other codes do nothing.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper;
import com.alvedor.SCHI535.R;

class PrivacyStatusListener implements PrivacyRequest {
	final PrivacyTask task;

	PrivacyStatusListener(PrivacyTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onStatusChanged(int status) {
		switch (status) {
			case 0:
				this.task.activity.runOnUiThread(new CancelToastRunnable(this));
				break;
			case 1:
				LogHelper.Logger
						.info(this, "==== STATUS_PRIVACY_CHECK_COMPLETE ====");
				AppContext.getInstance().getSettingsManager().setPrivacyChecked(true);
				this.task.getHost().complete(this.task);
				break;
			case 2:
			case 4:
			case 5:
				break;
			case 3:
				LogHelper.Logger
						.info(this, "[requstStatusChanged] STATUS_ERROR");
				this.task.showDialog(63002);
				AddressFormatter.showError(this.task.activity,
						this.task.privacyDialog.getError());
				break;
			case 6:
				this.task.activity.runOnUiThread(new PrivacyResultRunnable(this));
				break;
			case 7:
				LogHelper.Logger
						.info(this, "==== STATUS_PRIVACY_CHECK_BACK_BUTTON ====");
				this.task.activity.runOnUiThread(new CloseDialogsRunnable(this));
				break;
			case 8:
			case 9:
			default:
				break;
			case 10:
				String[] optionCodes = this.task.activity.getResources().getStringArray(
						R.array.privacy_option_code);
				String[] codes = AppPreferences2.getInstance(
						AppContext.getInstance().getContext()).getPrivacyCodes();
				// If no codes are stored or the first code is non-blank, the dialog gets the ask
				// option and selection; a blank first code instead selects option code 1.
				if (codes == null || codes[0].trim().length() != 0) {
					this.task.privacyDialog.setOption(2, "PRIVACY_VALUE_ASK");
					this.task.privacyDialog.setAskSelected(true);
					String joined = AddressFormatter.join(codes);
					// The ask value is added only when the joined stored codes lack it, so it is
					// not selected twice.
					if (!joined.contains("PRIVACY_VALUE_ASK")) {
						this.task.privacyDialog.getSelection().add("PRIVACY_VALUE_ASK");
					}
				} else {
					this.task.privacyDialog.setSelectedValue(optionCodes[1]);
				}
				break;
			case 11:
				LogHelper.Logger
						.info(this, "==== STATUS_PRIVACY_CHECK_EXIT_APP ====");
				this.task.getHost().cancel(this.task);
		}

	}
}
