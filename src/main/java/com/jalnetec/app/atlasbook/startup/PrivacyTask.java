/*
 * Shows the startup privacy dialog when PrivacyPromptCondition holds; otherwise it marks privacy
 * checked and completes at once. showPrivacyDialog builds a PrivacyStatusListener and a
 * PrivacyManager, installs the manager as the StartupScreen's dialog factory and preloads the
 * stored option. It then starts the manager and fires status 6 so that PrivacyResultRunnable
 * evaluates the result. The listener later completes or cancels the task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.app.Dialog;

import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;
import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

public class PrivacyTask extends BaseTask {
	static final int PRIVACY_ALLOW = 0;
	static final int PRIVACY_ASK = 1;
	Activity activity;
	/**
	 * Null until handlePrivacy runs; showDialog and the listener's runnables depend on it being
	 * set.
	 */
	PrivacyManager privacyDialog;

	/**
	 * mode is passed to PrivacyPromptCondition, which reads 0 and 1.
	 */
	public PrivacyTask(TaskHost host, int mode) {
		super(new PrivacyPromptCondition(host, mode), host);
		this.activity = host.getActivity();
	}

	private String mapPrivacyOption(String code) {
		// Maps the code to "allow", "ask" or "deny" by its position 0, 1 or 2 in
		// privacy_option_code; empty or unmatched codes give an empty string.
		String option = "";
		if (!StringUtil.stringEmpty(code)) {
			String[] optionCodes = this.activity.getResources().getStringArray(
					R.array.privacy_option_code);
			if (code.equalsIgnoreCase(optionCodes[0])) {
				option = "allow";
			} else if (code.equalsIgnoreCase(optionCodes[1])) {
				option = "ask";
			} else if (code.equalsIgnoreCase(optionCodes[2])) {
				option = "deny";
			}
		}

		return option;
	}

	void showDialog(int dialogId) {
		Dialog dialog = this.privacyDialog.createDialog(dialogId);
		if (dialog != null) {
			dialog.show();
		}

	}

	private void handlePrivacy(Activity activity, PrivacyRequest request) {
		this.privacyDialog = new PrivacyManager(activity, request);
		((StartupScreen) this.activity)
				.setDialogFactory(this.privacyDialog);
		String[] codes = AppPreferences2.getInstance(this.activity)
				.getPrivacyCodes();
		LogHelper.Logger
				.debug(this, "[NonFTTPrivacyTask][handlePrivacy],prefers[0]:" + codes[0].trim());
		this.privacyDialog.setPrivacyOption(this.mapPrivacyOption(codes[0].trim()));
		this.privacyDialog.start();
		request.onStatusChanged(6);
	}

	private void showPrivacyDialog() {
		PrivacyStatusListener listener = new PrivacyStatusListener(this);
		this.handlePrivacy(this.activity, listener);
	}

	@Override
	public void onError(int code, NBException exception) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void execute() {
		if (this.checkCondition()) {
			this.showPrivacyDialog();
		} else {
			AppContext.getInstance().getSettingsManager().setPrivacyChecked(true);
			this.getHost().complete(this);
		}

	}
}
