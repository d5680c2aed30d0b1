/*
 * Decides from the first stored privacy code whether the privacy prompt should show, comparing it
 * with the privacy_option_code resource array. Mode 0 holds unless the code matches entry 0. Mode
 * 1 holds only when it matches entry 2. Any other mode is false.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper;
import com.alvedor.SCHI535.R;

class PrivacyPromptCondition implements Condition {
	final TaskHost host;
	final int mode;

	PrivacyPromptCondition(TaskHost host, int mode) {
		super();
		this.host = host;
		this.mode = mode;
	}

	@Override
	public boolean isSatisfied() {
		boolean result = true;
		String[] codes = AppPreferences2.getInstance(this.host.getActivity()).getPrivacyCodes();
		String[] optionCodes = this.host.getActivity().getResources()
				.getStringArray(R.array.privacy_option_code);
		// codes[0] is read before the switch, so getPrivacyCodes must return at least one element.
		LogHelper.Logger.info(this,
				"prefers: " + codes[0].trim() + ". Is FTT check? "
						+ (this.mode == 0));
		switch (this.mode) {
			case 0:
				if (!codes[0].trim().equalsIgnoreCase(optionCodes[0])) {
					return result;
				}
				break;
			case 1:
				if (codes[0].trim().equalsIgnoreCase(optionCodes[2])) {
					return result;
				}
				break;
			default:
				break;
		}

		return false;
	}
}
